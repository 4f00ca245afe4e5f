package util;

import app.util2.DeviceUtil;

/**
 * Status bar styling: {@link DeviceUtil} under the name the photo wall uses.
 */
public class HotelRoomFragment extends DeviceUtil {
}
