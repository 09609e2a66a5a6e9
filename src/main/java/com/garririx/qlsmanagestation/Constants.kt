/*
 * Holds the values the app shares: server roots and the service URLs built from them, setting
 * keys, and integer codes for screens, weather, message types and culture tags. Values marked var
 * are computed once, when Constants is first loaded, and can be reassigned at run time. Const
 * values are inlined into callers. The nested Auth interface groups short keys for login and user
 * data.
 */
package com.garririx.qlsmanagestation

object Constants {

        const val KEY_DATA = "DATA"
        const val KEY_CODE = "CODE"
        const val MAP_INDEX = "map_index"
        const val IS_PATROL = "is_patrol"

        /**
         * lsjc_DOMAIN and QLS_DOMAIN hold the same host and port, but only QLS_DOMAIN feeds the
         * URLs below, so changing lsjc_DOMAIN does not move them.
         */
        const val lsjc_DOMAIN = "http://parkdata.example:9080"
        const val QLS_DOMAIN = "http://parkdata.example:9080"
        const val ZHYJ_DOMAIN = "http://203.0.113.13:8089"
        const val QXZ_DOMAIN = "http://parkdata.example:18889"

        var BASE_URL = QLS_DOMAIN + "/api/"
        /**
         * Being const, this root is fixed at compile time from QLS_DOMAIN and does not follow
         * later changes to BASE_URL.
         */
        const val QLMAPBASEURL = QLS_DOMAIN + "/qilianshan/"
        var QLMAPBASEMAP = QLS_DOMAIN + "/arcgis/rest/services/ImageServer/QLSAImageServer/MapServer"
        /**
         * Resolved once when the object loads, for example
         * .../qilianshan/GEO_COUNTY2019/MapServer/0 for layer 0 of that service. QinghaisAll below
         * has no layer index and names the whole service.
         */
        var QILIANFOURCOUNTRY = QLMAPBASEURL + "GEO_COUNTY2019/MapServer/0"
        var QILISHANBIANJIE = QLMAPBASEURL + "GEO_ALLQILIANSHAN/MapServer/0"
        var QILIANHEXINQU = QLMAPBASEURL + "GEO_QILIANSHAN/MapServer/0"
        var QinghaisAll = QLMAPBASEURL + "QinghaisAll/MapServer"

        val IMAGE_ADDRESS = QLS_DOMAIN + "/upload"
        val MAP_ADDRESS = QLS_DOMAIN + "/api/upload/uploads/maps/"
        const val SCREEN = 1002
        const val CAMERA = 1001
        const val LOCATION_TASK = 1005
        /**
         * SharedUtil looks settings up by the string value, not the constant name. SP_BAD_DATA,
         * for example, is stored as sp_no_picture, and editing a string stops entries saved under
         * the old one from matching.
         */
        const val IS_FIRST_IN_APP: String = "first_in_app"
        const val SP_VOICE: String = "sp_voice"
        const val SP_STATION_MEMBER: String = "sp_station_member"
        const val SP_VIDEO_QUALITY: String = "sp_video_quality"
        const val SP_OFFLINE_MAP: String = "sp_offline_map"
        const val SP_OFFLINE_MAP_TYPE: String = "sp_map_type"
        const val SP_LOG_OUT_PRINT = "sp_log_out_print"
        const val SP_RECORDING_TIME = "sp_recording_time"
        const val SP_PIC_IS_COMPRESS = "sp_pic_is_compress"
        const val SP_TRACK_SAMPLE = "sp_track_sample"
        const val SP_PRIVACY_PERMISSION = "sp_privacy_permission"
        const val SP_LANGUAGE = "sp_language"
        const val SP_FLOAT = "sp_float"
        const val SP_TRAFFIC_TRANSPORTATION = "sp_traffic_transportation"
        const val SP_PATTERN_LOCK_STATUS = "sp_pattern_lock_status"

        const val SP_PERSON_PHOTO = "sp_person_photo"
        const val SP_LAST_UPDATE_TIME = "sp_last_update_time"
        const val SP_PATROL_TEMPLATE = "sp_patrol_template"
        const val SP_PATROL_TEMPLATE_NUM = "sp_patrol_template_num"
        const val SP_PATROL_TEMPLATE_SIZE = "sp_patrol_template_size"
        const val TAG_REST = 10
        const val TAG_WEAHER_SUN = 101
        const val TAG_WEAHER_OVERCAST = 102
        const val TAG_WEAHER_CLOUDY = 103
        const val TAG_WEAHER_CLOUDY_RAINY = 104
        const val TAG_WEAHER_RAIN = 105
        const val TAG_WEAHER_THUNDER = 106
        const val TAG_WEAHER_SNOW = 107
        const val TAG_WEAHER_FOG = 108
        const val TAG_WEAHER_HAIL = 109


        /**
         * Several of these hex codes, such as 0x65 (101) and 0x6D (109), equal TAG_WEAHER values,
         * so a single when over both groups could not tell them apart.
         */
        const val TYPE_WEBSOCKET = 0x65
        const val TYPE_TRACK = 0x66
        const val TYPE_TASK = 0x67
        const val TYPE_NETWORK = 0x68
        const val TYPE_UPDATA_MAP = 0x6B

        const val TYPE_START_PATROL = 0x6C
        const val TYPE_END_PATROL = 0x6D

        const val TYPE_LANGUAGE = 0x6E
        const val TYPE_LOGOUT = 0x6F
        const val TYPE_MIX_SPEACK = 0x70
        const val TYPE_INIT_THIRD_SDK = 0x71

        const val TYPE_WEBSOCKET_MSG = 0x74
        const val TYPE_HANG_ON_CALL = 0x73 //接听电话
        const val TYPE_HANG_OFF_CALL = 0x72 //挂断电话
        const val TYPE_QUICK_WEBSOCKET_MSG = 0x75

        const val ACTION_INIT = 100001

        const val SP_USER_NAME = "sp_user_name"
        const val SP_PASSWORD = "sp_password"


        const val SP_REMEMBER_PWD = "sp_remember_pwd"

        const val SP_PATTERN_LOCK_PASSWORD = "sp_pattern_lock_password"

        const val SP_TRACE_ID = "sp_trace_id"

        const val SP_BAD_DATA = "sp_no_picture"

        /**
         * TAG_HISTORIC_CULTURE is 1 though declared last, so the four tags run 1 to 4 in a
         * different order than they appear.
         */
        const val TAG_NATIONAL_CULTURE = 2
        const val TAG_NATURAL_CULTURE = 3
        const val TAG_RELIGIOUS_CULTURE = 4
        const val TAG_HISTORIC_CULTURE = 1

        const val CULTURAL_TYPE = "cultural_type"

        /**
         * 0x6A (106) sits between TYPE_NETWORK and TYPE_UPDATA_MAP in the TYPE_ sequence, so a new
         * code must avoid it too.
         */
        const val TYPE_ANIMAL = 0x6A

    /**
     * These constants live in a companion object of an interface, so they are read as
     * Constants.Auth.TOKEN without any instance.
     */
    interface Auth {
        companion object {
            const val LOGIN_TYPE: String = "l_t"
            const val TOKEN: String = "t_k"
            const val SECURITYUSERDETAILS_ID: String = "SECURITYUSERDETAILS_ID"
            const val RES_VERSION: String = "res_version"

            const val USER_ACCOUNT_NUMBER: String = "u_a_n" //account_number
            const val USER_ID = "u_d" //用户id
            const val USER_NAME: String = "u_n" //姓名
            const val USER_TYPE: String = "u_type" //用户类型
            const val USER_IMAGE: String = "u_i"
            const val USER_DISTRICT: String = "u_dis" //行政区域
            const val USER_PWD = "u_p_w"
            const val ORG_TREE: String = "org_tree"
            const val ORG_TREE_UPDATE_TIME: String = "org_tree_update_time" //时间戳
            const val M_SITE: String = "msite"
            const val M_POSITION: String = "mposition"
            const val M_POS_ID = "pos_id" //id
            const val ACCOUNT = "account"  //账号
            const val TOPICS = "topics"  //订阅信号
            const val JPUSH_ALIAS = "alias"  //极光推送别名
            const val authctoken = "authc-token"
            const val departmentId = "departmentId"
        }
    }
}
