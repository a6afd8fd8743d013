/*
 * Turns Baidu's location callback into a simpler abstract onLocation hook, which receives every
 * location first. After that, the callback assembles a multi-line text summary of the fix in a
 * local StringBuffer.
 */
package com.lorlatec.wuye.locationhelper;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.BDLocationListener;

import java.util.List;

public abstract class BaseLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        // onLocation runs before any field is read here, so subclasses get the fix even if
        // building the summary below throws.
        onLocation(location);
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // The location type code picks which extra fields are appended. For example, 61 adds
        // speed, satellite count, altitude, direction and address, while 161 adds address and
        // operators. Codes 66, 167, 63 and 62 append only a fixed description, and any other code
        // appends nothing extra.
        if (location.getLocType() == 61) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == 161) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == 66) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == 167) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == 63) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == 62) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        // These lines run for every code, after the type-specific part.
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());//位置语义化信息
        List<Poi> list = location.getPoiList();// POI信息
        // The POI list may be null, in which case the count and entries are left out; each entry
        // is written as id, name and rank separated by spaces.
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }
    }

    public abstract void onLocation(BDLocation location);
}
