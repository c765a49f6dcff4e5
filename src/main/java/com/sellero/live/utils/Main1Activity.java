/*
 * Turns an int IPv4 address into dotted text through Formatter, which reads the lowest byte as the
 * first octet.
 */
package com.sellero.live.utils;

import android.app.Activity;
import android.text.format.Formatter;

class Main1Activity extends Activity {

    public String FormatIP(int IpAddress)
    {   //int型的IP地址需要转换为String型
        String ip = Formatter.formatIpAddress(IpAddress);
        return ip;
    }

}
