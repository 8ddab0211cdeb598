/*
 * Callback told which of the four sides, as a DrawablePosition, was clicked.
 */
package com.garraren.taxi.taxiphongnha.vn.components;

public interface DrawableClickListener {
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    
    public void onClick(DrawablePosition target);
}
