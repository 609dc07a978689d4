package y0;

/**
 * Stand-in for the ad SDK's entry point, which cannot be had here: it holds the request
 * configuration, whose b(String) sets the maximum ad content rating.
 */
public class o_2 {

	private static Configuration	configuration	= new Configuration(null);

	public static Configuration a() {
		return configuration;
	}

	public static void b(Configuration configuration) {
		o_2.configuration = configuration;
	}

	public static class Configuration {

		final String	maxAdContentRating;

		Configuration(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
		}

		public Builder e() {
			return new Builder(maxAdContentRating);
		}
	}

	public static class Builder {

		private String	maxAdContentRating;

		Builder(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
		}

		public Builder b(String maxAdContentRating) {
			this.maxAdContentRating = maxAdContentRating;
			return this;
		}

		public Configuration a() {
			return new Configuration(maxAdContentRating);
		}
	}
}
