package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders (Google Play services are not rebuilt here): each
 * collects its fields and custom dimensions ("cd" and the index) into the Map it builds.
 */
public class HitBuilders {

	public static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> fields = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected T set(String name, String value) {
			fields.put(name, value);
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("cd" + index, dimension);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			set("type", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("type", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
	}
}
