/*
 * Keys whose names SettingsStore encodes in Base64 to form preference keys.
 */
package com.zallalio.utils;

enum SettingKey {
	ID_DEVICE,
	SOUND,
	SECTIONS,
	SAVE,
}
