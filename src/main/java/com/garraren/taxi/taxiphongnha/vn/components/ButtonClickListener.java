package com.garraren.taxi.taxiphongnha.vn.components;

public interface ButtonClickListener<SpecialPoint> {
    void onClickFindDirection(com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint specialPoint);

    void onClickGarage(com.garraren.taxi.taxiphongnha.networking.model.SpecialPoint specialPoint);

    void onFailure(Exception e);
}
