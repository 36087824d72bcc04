/*
 * Receives the index a MenuButton was constructed with when that button is tapped.
 */
package com.sytevan.untangleunlimited;

interface MenuButtonListener {
	public void onMenuAction(int index);
}
