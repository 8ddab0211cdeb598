/*
 * A caller implements this to handle the find-direction and garage actions for a SpecialPoint, and
 * to receive an Exception through onFailure.
 */
package com.garraren.taxi.taxiphongnha.vn.components;

import com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint;

public interface ButtonClickListener<T> {
    void onClickFindDirection(SpecialPoint specialPoint);

    void onClickGarage(SpecialPoint specialPoint);

    void onFailure(Exception e);
}
