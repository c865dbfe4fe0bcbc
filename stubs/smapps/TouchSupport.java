package smapps;

/**
 * Stand-in for the smapps ad SDK's touch switch (the SDK is outside this project). With no ad
 * shown there is nothing to switch.
 */
public final class TouchSupport {

	public static void setTouchEnabled(boolean enabled) {
	}
}
