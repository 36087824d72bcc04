package com.sytevan.untangleunlimited;

/**
 * Receives the index of a button released inside its bounds.
 */
interface MenuButtonListener {
	public void onButtonClick(int index);
}
