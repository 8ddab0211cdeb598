/*
 * Mutable holder for a model name and three integer values, each exposed through a getter and
 * setter pair with no checks; an unset name stays null and unset numbers stay 0.
 */
package com.garraren.taxi.taxiphongnha.models.price;

public class Price {

    private String ModelName;
    private int Sheat;
    private int Quality;
    private int Money;

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public int getSheat() {
        return Sheat;
    }

    public void setSheat(int sheat) {
        Sheat = sheat;
    }

    public int getQuality() {
        return Quality;
    }

    public void setQuality(int quality) {
        Quality = quality;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }
}
