package com.elrovel.features.main.view.activity;

/**
 * Sets MainActivity's injected fields; the activity component implements it.
 */
public interface MainActivity_GeneratedInjector {
	void injectMainActivity(MainActivity activity);
}
