/*
 * Package-private holder with one directly accessed TextView field and no behaviour.
 */
package com.sellero.live.viewhelper;

import android.widget.TextView;

class ViewHolder
{
    TextView tvName;
}
