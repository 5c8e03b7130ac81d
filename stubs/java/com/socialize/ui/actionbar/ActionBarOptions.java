// Stand-in for the Socialize social library, used here because that library is not served by any registry.
// It keeps the options it is given.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	public boolean addScrollView;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
