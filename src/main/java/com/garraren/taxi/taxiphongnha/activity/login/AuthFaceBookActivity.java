package com.garraren.taxi.taxiphongnha.activity.login;

import com.garraren.taxi.taxiphongnha.activity.BaseActivity;

/**
 * Links a phone to a saved Facebook or Google login.
 */
public class AuthFaceBookActivity extends BaseActivity {
}
