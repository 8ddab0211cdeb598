// Stand-in for the Facebook SDK's GraphResponse: the answer that comes with a Graph request's JSON.
package com.facebook;

public final class GraphResponse {
}
