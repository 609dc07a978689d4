package y0;

/**
 * Stand-in for the ad SDK's ad sizes, which cannot be had here; i is the 320 × 50 dp banner.
 */
public class g_2 {

	public static final g_2	i	= new g_2(320, 50);

	final int				width;
	final int				height;

	g_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
