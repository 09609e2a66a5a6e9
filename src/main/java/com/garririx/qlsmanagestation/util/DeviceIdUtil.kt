/*
 * Builds a device identifier, preferring the SIM serial number and otherwise falling back to a
 * random UUID that SharedUtil keeps under the DeviceId key, so the same value comes back on later
 * calls. Dashes are stripped from whatever is returned, and each result is logged.
 */
package com.garririx.qlsmanagestation.util

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import java.util.UUID

object DeviceIdUtil {

    val deviceId: String
        get() {
            val sb = StringBuilder()
            // Any exception thrown while reading the SIM serial goes to the catch, which uses the
            // stored UUID prefixed with id.
            try {
                val tm = App.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                val serialNumber = tm.simSerialNumber
                if (!TextUtils.isEmpty(serialNumber)) {
                    sb.append(serialNumber)
                    Logger.e("getDeviceId : $sb")
                    return sb.toString().replace("-", "")
                }

                val strId = getUUID()
                if (!TextUtils.isEmpty(strId)) {
                    sb.append(strId)
                    Logger.e("getDeviceId : $sb")
                    return sb.toString().replace("-", "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sb.append("id")
                sb.append(getUUID())
            }

            Logger.e("getDeviceId : $sb")

            // Reached after the catch, or when getUUID returned empty text.
            return sb.toString().replace("-", "")
        }

    private fun getUUID(): String {


            // The saved value is read first. A new random UUID is generated and saved only when
            // none is stored, so later calls reuse it.
            var SP_DEVICE_STRING_ID = SharedUtil.read("DeviceId")

            if (TextUtils.isEmpty(SP_DEVICE_STRING_ID)) {
                SP_DEVICE_STRING_ID = UUID.randomUUID().toString()
                SharedUtil.save("DeviceId", SP_DEVICE_STRING_ID)
            }
            Logger.e("getUUID : " + SP_DEVICE_STRING_ID)
            return SP_DEVICE_STRING_ID
        }


}
