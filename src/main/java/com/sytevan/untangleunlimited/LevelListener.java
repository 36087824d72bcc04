/*
 * Callbacks for a change of level and for a solved board.
 */
package com.sytevan.untangleunlimited;

public interface LevelListener {
	void onLevelChanged(int level);
	void onSolved();
}
