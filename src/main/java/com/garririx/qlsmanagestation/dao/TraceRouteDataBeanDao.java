/*
 * Maps TraceRouteDataBean objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. The static createTable and dropTable build and remove the 59-column
 * table. The Properties constants describe each column by ordinal. The base class calls bindValues
 * to turn an entity into statement parameters, and readEntity or readKey to turn a cursor row back
 * into an entity. Every method relies on one layout: property ordinal N is cursor column offset+N
 * and statement parameter N+1. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity so later updates and deletes can find the row.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACE_ROUTE_DATA_BEAN".
*/
public class TraceRouteDataBeanDao extends AbstractDao<TraceRouteDataBean, Long> {

    /**
     * Table name exposed to callers. createTable and dropTable write the same name as a literal
     * rather than reading this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "TRACE_ROUTE_DATA_BEAN";

    /**
     * Properties of entity TraceRouteDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, stored in column "_id". The ordinal is the
         * column's position in the cursor relative to offset, and ordinal plus one is its
         * parameter index in bindValues. So the id is read at offset+0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every String property follows the same rule. For Remark, ordinal 1 means cursor column
         * offset+1 and statement parameter 2. An ordinal changed here must also change in
         * bindValues, in both readEntity methods and in the column order of createTable, or those
         * places disagree about which value sits in which slot.
         */
        public final static Property Remark = new Property(1, String.class, "remark", false, "REMARK");
        public final static Property PeopelIdStr = new Property(2, String.class, "peopelIdStr", false, "PEOPEL_ID_STR");
        public final static Property PeopelNameStr = new Property(3, String.class, "peopelNameStr", false, "PEOPEL_NAME_STR");
        public final static Property PlaceName = new Property(4, String.class, "placeName", false, "PLACE_NAME");
        public final static Property RouteId = new Property(5, String.class, "routeId", false, "ROUTE_ID");
        public final static Property RouteName = new Property(6, String.class, "routeName", false, "ROUTE_NAME");
        public final static Property Traceminid = new Property(7, String.class, "traceminid", false, "TRACEMINID");
        public final static Property Weather = new Property(8, String.class, "weather", false, "WEATHER");
        public final static Property Isupdate = new Property(9, String.class, "isupdate", false, "ISUPDATE");
        /**
         * Stored as TEXT rather than a number, so SQL comparisons or ORDER BY on this column are
         * string comparisons. For example, '10' sorts before '9'.
         */
        public final static Property PatrolDuration = new Property(10, String.class, "patrolDuration", false, "PATROL_DURATION");
        public final static Property PatrolDistance = new Property(11, String.class, "patrolDistance", false, "PATROL_DISTANCE");
        /**
         * Start and end times are TEXT too. Ordering rows by them only follows time order if every
         * stored value uses the same fixed-width format.
         */
        public final static Property StartTime = new Property(12, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(13, String.class, "endTime", false, "END_TIME");
        public final static Property Altitude = new Property(14, String.class, "altitude", false, "ALTITUDE");
        public final static Property PointCollection = new Property(15, String.class, "pointCollection", false, "POINT_COLLECTION");
        /**
         * One of only three primitive properties, together with ValidTime and ValidDistance at 18
         * and 19. Its column is declared INTEGER NOT NULL, and the value is bound and read without
         * any null check.
         */
        public final static Property Discoverypointcount = new Property(16, int.class, "discoverypointcount", false, "DISCOVERYPOINTCOUNT");
        public final static Property Speed = new Property(17, String.class, "speed", false, "SPEED");
        /**
         * A double rather than a String, stored as REAL NOT NULL. Like ordinal 16, it never goes
         * through the null branches that the String properties use.
         */
        public final static Property ValidTime = new Property(18, double.class, "validTime", false, "VALID_TIME");
        public final static Property ValidDistance = new Property(19, double.class, "validDistance", false, "VALID_DISTANCE");
        public final static Property GpsCollection = new Property(20, String.class, "gpsCollection", false, "GPS_COLLECTION");
        public final static Property Manufacturer = new Property(21, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property Brand = new Property(22, String.class, "brand", false, "BRAND");
        public final static Property Type = new Property(23, String.class, "type", false, "TYPE");
        public final static Property Version = new Property(24, String.class, "version", false, "VERSION");
        public final static Property TotalMemory = new Property(25, String.class, "totalMemory", false, "TOTAL_MEMORY");
        public final static Property SdTotalMemory = new Property(26, String.class, "sdTotalMemory", false, "SD_TOTAL_MEMORY");
        public final static Property SdVailMemory = new Property(27, String.class, "sdVailMemory", false, "SD_VAIL_MEMORY");
        public final static Property VailMemory = new Property(28, String.class, "vailMemory", false, "VAIL_MEMORY");
        public final static Property DeviceBoand = new Property(29, String.class, "deviceBoand", false, "DEVICE_BOAND");
        public final static Property DeviceProduct = new Property(30, String.class, "deviceProduct", false, "DEVICE_PRODUCT");
        public final static Property DeviceHardware = new Property(31, String.class, "deviceHardware", false, "DEVICE_HARDWARE");
        /**
         * DeviceFubgerprint at ordinal 32 and DeviceFingerprint at ordinal 33 are distinct
         * properties with distinct columns. They are bound at indices 33 and 34, and each keeps
         * its own value.
         */
        public final static Property DeviceFubgerprint = new Property(32, String.class, "deviceFubgerprint", false, "DEVICE_FUBGERPRINT");
        public final static Property DeviceFingerprint = new Property(33, String.class, "deviceFingerprint", false, "DEVICE_FINGERPRINT");
        public final static Property DeviceHost = new Property(34, String.class, "deviceHost", false, "DEVICE_HOST");
        public final static Property DeviceDisplay = new Property(35, String.class, "deviceDisplay", false, "DEVICE_DISPLAY");
        public final static Property DeviceModel = new Property(36, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceUser = new Property(37, String.class, "deviceUser", false, "DEVICE_USER");
        public final static Property DeviceSerial = new Property(38, String.class, "deviceSerial", false, "DEVICE_SERIAL");
        public final static Property DeviceCodename = new Property(39, String.class, "deviceCodename", false, "DEVICE_CODENAME");
        public final static Property DeviceBootloader = new Property(40, String.class, "deviceBootloader", false, "DEVICE_BOOTLOADER");
        public final static Property DeviceSecurityPatch = new Property(41, String.class, "deviceSecurityPatch", false, "DEVICE_SECURITY_PATCH");
        public final static Property DeviceMetrics = new Property(42, String.class, "deviceMetrics", false, "DEVICE_METRICS");
        public final static Property SimDeviceSoftwareVersion = new Property(43, String.class, "simDeviceSoftwareVersion", false, "SIM_DEVICE_SOFTWARE_VERSION");
        public final static Property SimIMEI = new Property(44, String.class, "simIMEI", false, "SIM_IMEI");
        public final static Property SimLine1Number = new Property(45, String.class, "simLine1Number", false, "SIM_LINE1_NUMBER");
        public final static Property SimNetworkCountryIso = new Property(46, String.class, "simNetworkCountryIso", false, "SIM_NETWORK_COUNTRY_ISO");
        public final static Property SimNetworkOperator = new Property(47, String.class, "simNetworkOperator", false, "SIM_NETWORK_OPERATOR");
        public final static Property SimNetworkOperatorName = new Property(48, String.class, "simNetworkOperatorName", false, "SIM_NETWORK_OPERATOR_NAME");
        public final static Property SimNetworkType = new Property(49, String.class, "simNetworkType", false, "SIM_NETWORK_TYPE");
        public final static Property SimPhoneType = new Property(50, String.class, "simPhoneType", false, "SIM_PHONE_TYPE");
        public final static Property SimCountryIso = new Property(51, String.class, "simCountryIso", false, "SIM_COUNTRY_ISO");
        public final static Property SimOperator = new Property(52, String.class, "simOperator", false, "SIM_OPERATOR");
        public final static Property SimOperatorName = new Property(53, String.class, "simOperatorName", false, "SIM_OPERATOR_NAME");
        public final static Property SimSerialNumber = new Property(54, String.class, "simSerialNumber", false, "SIM_SERIAL_NUMBER");
        public final static Property SimState = new Property(55, String.class, "simState", false, "SIM_STATE");
        public final static Property SimSubscriberIdIMSI = new Property(56, String.class, "simSubscriberIdIMSI", false, "SIM_SUBSCRIBER_ID_IMSI");
        public final static Property SimVoiceMailNumber = new Property(57, String.class, "simVoiceMailNumber", false, "SIM_VOICE_MAIL_NUMBER");
        /**
         * This is the highest ordinal, 58, so the entity spans 59 columns and bindValues uses
         * parameter indices 1 through 59.
         */
        public final static Property ProvidersName = new Property(58, String.class, "providersName", false, "PROVIDERS_NAME");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed on to the base class. The
     * base class takes its database and column description from that config.
     */
    public TraceRouteDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also passes a DaoSession to the base class
     * constructor alongside the config.
     */
    public TraceRouteDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in the same order as the Properties ordinals, as the trailing comments
        // show. INTEGER PRIMARY KEY AUTOINCREMENT means a NULL id on insert gets a fresh rowid,
        // and SQLite never reuses ids from deleted rows. The three NOT NULL columns hold the
        // primitive fields, so they never read back as NULL. Every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACE_ROUTE_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REMARK\" TEXT," + // 1: remark
                "\"PEOPEL_ID_STR\" TEXT," + // 2: peopelIdStr
                "\"PEOPEL_NAME_STR\" TEXT," + // 3: peopelNameStr
                "\"PLACE_NAME\" TEXT," + // 4: placeName
                "\"ROUTE_ID\" TEXT," + // 5: routeId
                "\"ROUTE_NAME\" TEXT," + // 6: routeName
                "\"TRACEMINID\" TEXT," + // 7: traceminid
                "\"WEATHER\" TEXT," + // 8: weather
                "\"ISUPDATE\" TEXT," + // 9: isupdate
                "\"PATROL_DURATION\" TEXT," + // 10: patrolDuration
                "\"PATROL_DISTANCE\" TEXT," + // 11: patrolDistance
                "\"START_TIME\" TEXT," + // 12: startTime
                "\"END_TIME\" TEXT," + // 13: endTime
                "\"ALTITUDE\" TEXT," + // 14: altitude
                "\"POINT_COLLECTION\" TEXT," + // 15: pointCollection
                "\"DISCOVERYPOINTCOUNT\" INTEGER NOT NULL ," + // 16: discoverypointcount
                "\"SPEED\" TEXT," + // 17: speed
                "\"VALID_TIME\" REAL NOT NULL ," + // 18: validTime
                "\"VALID_DISTANCE\" REAL NOT NULL ," + // 19: validDistance
                "\"GPS_COLLECTION\" TEXT," + // 20: gpsCollection
                "\"MANUFACTURER\" TEXT," + // 21: manufacturer
                "\"BRAND\" TEXT," + // 22: brand
                "\"TYPE\" TEXT," + // 23: type
                "\"VERSION\" TEXT," + // 24: version
                "\"TOTAL_MEMORY\" TEXT," + // 25: totalMemory
                "\"SD_TOTAL_MEMORY\" TEXT," + // 26: sdTotalMemory
                "\"SD_VAIL_MEMORY\" TEXT," + // 27: sdVailMemory
                "\"VAIL_MEMORY\" TEXT," + // 28: vailMemory
                "\"DEVICE_BOAND\" TEXT," + // 29: deviceBoand
                "\"DEVICE_PRODUCT\" TEXT," + // 30: deviceProduct
                "\"DEVICE_HARDWARE\" TEXT," + // 31: deviceHardware
                "\"DEVICE_FUBGERPRINT\" TEXT," + // 32: deviceFubgerprint
                "\"DEVICE_FINGERPRINT\" TEXT," + // 33: deviceFingerprint
                "\"DEVICE_HOST\" TEXT," + // 34: deviceHost
                "\"DEVICE_DISPLAY\" TEXT," + // 35: deviceDisplay
                "\"DEVICE_MODEL\" TEXT," + // 36: deviceModel
                "\"DEVICE_USER\" TEXT," + // 37: deviceUser
                "\"DEVICE_SERIAL\" TEXT," + // 38: deviceSerial
                "\"DEVICE_CODENAME\" TEXT," + // 39: deviceCodename
                "\"DEVICE_BOOTLOADER\" TEXT," + // 40: deviceBootloader
                "\"DEVICE_SECURITY_PATCH\" TEXT," + // 41: deviceSecurityPatch
                "\"DEVICE_METRICS\" TEXT," + // 42: deviceMetrics
                "\"SIM_DEVICE_SOFTWARE_VERSION\" TEXT," + // 43: simDeviceSoftwareVersion
                "\"SIM_IMEI\" TEXT," + // 44: simIMEI
                "\"SIM_LINE1_NUMBER\" TEXT," + // 45: simLine1Number
                "\"SIM_NETWORK_COUNTRY_ISO\" TEXT," + // 46: simNetworkCountryIso
                "\"SIM_NETWORK_OPERATOR\" TEXT," + // 47: simNetworkOperator
                "\"SIM_NETWORK_OPERATOR_NAME\" TEXT," + // 48: simNetworkOperatorName
                "\"SIM_NETWORK_TYPE\" TEXT," + // 49: simNetworkType
                "\"SIM_PHONE_TYPE\" TEXT," + // 50: simPhoneType
                "\"SIM_COUNTRY_ISO\" TEXT," + // 51: simCountryIso
                "\"SIM_OPERATOR\" TEXT," + // 52: simOperator
                "\"SIM_OPERATOR_NAME\" TEXT," + // 53: simOperatorName
                "\"SIM_SERIAL_NUMBER\" TEXT," + // 54: simSerialNumber
                "\"SIM_STATE\" TEXT," + // 55: simState
                "\"SIM_SUBSCRIBER_ID_IMSI\" TEXT," + // 56: simSubscriberIdIMSI
                "\"SIM_VOICE_MAIL_NUMBER\" TEXT," + // 57: simVoiceMailNumber
                "\"PROVIDERS_NAME\" TEXT);"); // 58: providersName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds quietly; with false it
        // raises an SQL error. Either way, a successful drop discards every stored row along with
        // the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACE_ROUTE_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. Parameter indices are one-based, so property ordinal N goes to index N+1. The
     * SQLiteStatement overload below repeats the same mapping index for index, so any change here
     * must be mirrored there.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TraceRouteDataBean entity) {
        // Old values are cleared first because greenDAO reuses statements across entities. A null
        // field then simply skips its bind and the parameter stays NULL. Without this call, a null
        // field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and therefore NULL, which lets SQLite assign the
        // next AUTOINCREMENT value. A non-null id is written as given, so a plain insert with an
        // id already in the table hits the primary-key constraint.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every String field follows this pattern: bind at ordinal plus one only when non-null,
        // otherwise leave the cleared NULL in place. An empty string is non-null and is stored as
        // empty TEXT, not NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
 
        String peopelIdStr = entity.getPeopelIdStr();
        if (peopelIdStr != null) {
            stmt.bindString(3, peopelIdStr);
        }
 
        String peopelNameStr = entity.getPeopelNameStr();
        if (peopelNameStr != null) {
            stmt.bindString(4, peopelNameStr);
        }
 
        String placeName = entity.getPlaceName();
        if (placeName != null) {
            stmt.bindString(5, placeName);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(6, routeId);
        }
 
        String routeName = entity.getRouteName();
        if (routeName != null) {
            stmt.bindString(7, routeName);
        }
 
        String traceminid = entity.getTraceminid();
        if (traceminid != null) {
            stmt.bindString(8, traceminid);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(9, weather);
        }
 
        String isupdate = entity.getIsupdate();
        if (isupdate != null) {
            stmt.bindString(10, isupdate);
        }
 
        String patrolDuration = entity.getPatrolDuration();
        if (patrolDuration != null) {
            stmt.bindString(11, patrolDuration);
        }
 
        String patrolDistance = entity.getPatrolDistance();
        if (patrolDistance != null) {
            stmt.bindString(12, patrolDistance);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(13, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(14, endTime);
        }
 
        // Altitude, like the other measured values kept in String fields, is stored exactly as the
        // entity's text. No parsing or range check happens here.
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(15, altitude);
        }
 
        String pointCollection = entity.getPointCollection();
        if (pointCollection != null) {
            stmt.bindString(16, pointCollection);
        }
        // discoverypointcount is a primitive int, so there is no null case. It is always bound at
        // index 17 (ordinal 16) and widened to long by bindLong, which keeps the INTEGER NOT NULL
        // column satisfied.
        stmt.bindLong(17, entity.getDiscoverypointcount());
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(18, speed);
        }
        // validTime and validDistance are primitive doubles bound unconditionally at indices 19
        // and 20, matching the REAL NOT NULL columns. A value of 0.0 is stored as 0.0, never as
        // NULL.
        stmt.bindDouble(19, entity.getValidTime());
        stmt.bindDouble(20, entity.getValidDistance());
 
        // From here to the end, the String fields resume the null-skipping pattern, with indices
        // still one above ordinals. For example, gpsCollection is ordinal 20 and parameter 21.
        String gpsCollection = entity.getGpsCollection();
        if (gpsCollection != null) {
            stmt.bindString(21, gpsCollection);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(22, manufacturer);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(23, brand);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(25, version);
        }
 
        String totalMemory = entity.getTotalMemory();
        if (totalMemory != null) {
            stmt.bindString(26, totalMemory);
        }
 
        String sdTotalMemory = entity.getSdTotalMemory();
        if (sdTotalMemory != null) {
            stmt.bindString(27, sdTotalMemory);
        }
 
        String sdVailMemory = entity.getSdVailMemory();
        if (sdVailMemory != null) {
            stmt.bindString(28, sdVailMemory);
        }
 
        String vailMemory = entity.getVailMemory();
        if (vailMemory != null) {
            stmt.bindString(29, vailMemory);
        }
 
        String deviceBoand = entity.getDeviceBoand();
        if (deviceBoand != null) {
            stmt.bindString(30, deviceBoand);
        }
 
        String deviceProduct = entity.getDeviceProduct();
        if (deviceProduct != null) {
            stmt.bindString(31, deviceProduct);
        }
 
        String deviceHardware = entity.getDeviceHardware();
        if (deviceHardware != null) {
            stmt.bindString(32, deviceHardware);
        }
 
        // deviceFubgerprint (index 33) and deviceFingerprint (index 34) come from different
        // getters and are bound separately, so either can be null while the other is set.
        String deviceFubgerprint = entity.getDeviceFubgerprint();
        if (deviceFubgerprint != null) {
            stmt.bindString(33, deviceFubgerprint);
        }
 
        String deviceFingerprint = entity.getDeviceFingerprint();
        if (deviceFingerprint != null) {
            stmt.bindString(34, deviceFingerprint);
        }
 
        String deviceHost = entity.getDeviceHost();
        if (deviceHost != null) {
            stmt.bindString(35, deviceHost);
        }
 
        String deviceDisplay = entity.getDeviceDisplay();
        if (deviceDisplay != null) {
            stmt.bindString(36, deviceDisplay);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(37, deviceModel);
        }
 
        String deviceUser = entity.getDeviceUser();
        if (deviceUser != null) {
            stmt.bindString(38, deviceUser);
        }
 
        String deviceSerial = entity.getDeviceSerial();
        if (deviceSerial != null) {
            stmt.bindString(39, deviceSerial);
        }
 
        String deviceCodename = entity.getDeviceCodename();
        if (deviceCodename != null) {
            stmt.bindString(40, deviceCodename);
        }
 
        String deviceBootloader = entity.getDeviceBootloader();
        if (deviceBootloader != null) {
            stmt.bindString(41, deviceBootloader);
        }
 
        String deviceSecurityPatch = entity.getDeviceSecurityPatch();
        if (deviceSecurityPatch != null) {
            stmt.bindString(42, deviceSecurityPatch);
        }
 
        String deviceMetrics = entity.getDeviceMetrics();
        if (deviceMetrics != null) {
            stmt.bindString(43, deviceMetrics);
        }
 
        String simDeviceSoftwareVersion = entity.getSimDeviceSoftwareVersion();
        if (simDeviceSoftwareVersion != null) {
            stmt.bindString(44, simDeviceSoftwareVersion);
        }
 
        String simIMEI = entity.getSimIMEI();
        if (simIMEI != null) {
            stmt.bindString(45, simIMEI);
        }
 
        String simLine1Number = entity.getSimLine1Number();
        if (simLine1Number != null) {
            stmt.bindString(46, simLine1Number);
        }
 
        String simNetworkCountryIso = entity.getSimNetworkCountryIso();
        if (simNetworkCountryIso != null) {
            stmt.bindString(47, simNetworkCountryIso);
        }
 
        String simNetworkOperator = entity.getSimNetworkOperator();
        if (simNetworkOperator != null) {
            stmt.bindString(48, simNetworkOperator);
        }
 
        String simNetworkOperatorName = entity.getSimNetworkOperatorName();
        if (simNetworkOperatorName != null) {
            stmt.bindString(49, simNetworkOperatorName);
        }
 
        String simNetworkType = entity.getSimNetworkType();
        if (simNetworkType != null) {
            stmt.bindString(50, simNetworkType);
        }
 
        String simPhoneType = entity.getSimPhoneType();
        if (simPhoneType != null) {
            stmt.bindString(51, simPhoneType);
        }
 
        String simCountryIso = entity.getSimCountryIso();
        if (simCountryIso != null) {
            stmt.bindString(52, simCountryIso);
        }
 
        String simOperator = entity.getSimOperator();
        if (simOperator != null) {
            stmt.bindString(53, simOperator);
        }
 
        String simOperatorName = entity.getSimOperatorName();
        if (simOperatorName != null) {
            stmt.bindString(54, simOperatorName);
        }
 
        String simSerialNumber = entity.getSimSerialNumber();
        if (simSerialNumber != null) {
            stmt.bindString(55, simSerialNumber);
        }
 
        String simState = entity.getSimState();
        if (simState != null) {
            stmt.bindString(56, simState);
        }
 
        String simSubscriberIdIMSI = entity.getSimSubscriberIdIMSI();
        if (simSubscriberIdIMSI != null) {
            stmt.bindString(57, simSubscriberIdIMSI);
        }
 
        String simVoiceMailNumber = entity.getSimVoiceMailNumber();
        if (simVoiceMailNumber != null) {
            stmt.bindString(58, simVoiceMailNumber);
        }
 
        // providersName has the highest ordinal, 58, so 59 is the largest parameter index bound by
        // this method.
        String providersName = entity.getProvidersName();
        if (providersName != null) {
            stmt.bindString(59, providersName);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for when the base class holds a raw
     * Android SQLiteStatement. Both bodies must bind identical indices, or the same entity would
     * be stored differently depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TraceRouteDataBean entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not carry over
        // values bound for a previous entity.
        stmt.clearBindings();
 
        // Here too, a null id leaves parameter 1 as NULL so SQLite picks the key; a set id is
        // written unchanged.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
 
        String peopelIdStr = entity.getPeopelIdStr();
        if (peopelIdStr != null) {
            stmt.bindString(3, peopelIdStr);
        }
 
        String peopelNameStr = entity.getPeopelNameStr();
        if (peopelNameStr != null) {
            stmt.bindString(4, peopelNameStr);
        }
 
        String placeName = entity.getPlaceName();
        if (placeName != null) {
            stmt.bindString(5, placeName);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(6, routeId);
        }
 
        String routeName = entity.getRouteName();
        if (routeName != null) {
            stmt.bindString(7, routeName);
        }
 
        String traceminid = entity.getTraceminid();
        if (traceminid != null) {
            stmt.bindString(8, traceminid);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(9, weather);
        }
 
        String isupdate = entity.getIsupdate();
        if (isupdate != null) {
            stmt.bindString(10, isupdate);
        }
 
        String patrolDuration = entity.getPatrolDuration();
        if (patrolDuration != null) {
            stmt.bindString(11, patrolDuration);
        }
 
        String patrolDistance = entity.getPatrolDistance();
        if (patrolDistance != null) {
            stmt.bindString(12, patrolDistance);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(13, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(14, endTime);
        }
 
        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(15, altitude);
        }
 
        String pointCollection = entity.getPointCollection();
        if (pointCollection != null) {
            stmt.bindString(16, pointCollection);
        }
        // The primitive int is bound unconditionally at 17, as in the other overload.
        stmt.bindLong(17, entity.getDiscoverypointcount());
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(18, speed);
        }
        // Both doubles are always bound, at indices 19 and 20, with no null case.
        stmt.bindDouble(19, entity.getValidTime());
        stmt.bindDouble(20, entity.getValidDistance());
 
        String gpsCollection = entity.getGpsCollection();
        if (gpsCollection != null) {
            // gpsCollection at index 21 is the first String after the two doubles; from here on,
            // the index stays ordinal plus one.
            stmt.bindString(21, gpsCollection);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(22, manufacturer);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(23, brand);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(24, type);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(25, version);
        }
 
        String totalMemory = entity.getTotalMemory();
        if (totalMemory != null) {
            stmt.bindString(26, totalMemory);
        }
 
        String sdTotalMemory = entity.getSdTotalMemory();
        if (sdTotalMemory != null) {
            stmt.bindString(27, sdTotalMemory);
        }
 
        String sdVailMemory = entity.getSdVailMemory();
        if (sdVailMemory != null) {
            stmt.bindString(28, sdVailMemory);
        }
 
        String vailMemory = entity.getVailMemory();
        if (vailMemory != null) {
            stmt.bindString(29, vailMemory);
        }
 
        String deviceBoand = entity.getDeviceBoand();
        if (deviceBoand != null) {
            stmt.bindString(30, deviceBoand);
        }
 
        String deviceProduct = entity.getDeviceProduct();
        if (deviceProduct != null) {
            stmt.bindString(31, deviceProduct);
        }
 
        String deviceHardware = entity.getDeviceHardware();
        if (deviceHardware != null) {
            stmt.bindString(32, deviceHardware);
        }
 
        String deviceFubgerprint = entity.getDeviceFubgerprint();
        if (deviceFubgerprint != null) {
            stmt.bindString(33, deviceFubgerprint);
        }
 
        String deviceFingerprint = entity.getDeviceFingerprint();
        if (deviceFingerprint != null) {
            stmt.bindString(34, deviceFingerprint);
        }
 
        String deviceHost = entity.getDeviceHost();
        if (deviceHost != null) {
            stmt.bindString(35, deviceHost);
        }
 
        String deviceDisplay = entity.getDeviceDisplay();
        if (deviceDisplay != null) {
            stmt.bindString(36, deviceDisplay);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(37, deviceModel);
        }
 
        String deviceUser = entity.getDeviceUser();
        if (deviceUser != null) {
            stmt.bindString(38, deviceUser);
        }
 
        String deviceSerial = entity.getDeviceSerial();
        if (deviceSerial != null) {
            stmt.bindString(39, deviceSerial);
        }
 
        String deviceCodename = entity.getDeviceCodename();
        if (deviceCodename != null) {
            stmt.bindString(40, deviceCodename);
        }
 
        String deviceBootloader = entity.getDeviceBootloader();
        if (deviceBootloader != null) {
            stmt.bindString(41, deviceBootloader);
        }
 
        String deviceSecurityPatch = entity.getDeviceSecurityPatch();
        if (deviceSecurityPatch != null) {
            stmt.bindString(42, deviceSecurityPatch);
        }
 
        String deviceMetrics = entity.getDeviceMetrics();
        if (deviceMetrics != null) {
            stmt.bindString(43, deviceMetrics);
        }
 
        String simDeviceSoftwareVersion = entity.getSimDeviceSoftwareVersion();
        if (simDeviceSoftwareVersion != null) {
            stmt.bindString(44, simDeviceSoftwareVersion);
        }
 
        String simIMEI = entity.getSimIMEI();
        if (simIMEI != null) {
            stmt.bindString(45, simIMEI);
        }
 
        String simLine1Number = entity.getSimLine1Number();
        if (simLine1Number != null) {
            stmt.bindString(46, simLine1Number);
        }
 
        String simNetworkCountryIso = entity.getSimNetworkCountryIso();
        if (simNetworkCountryIso != null) {
            stmt.bindString(47, simNetworkCountryIso);
        }
 
        String simNetworkOperator = entity.getSimNetworkOperator();
        if (simNetworkOperator != null) {
            stmt.bindString(48, simNetworkOperator);
        }
 
        String simNetworkOperatorName = entity.getSimNetworkOperatorName();
        if (simNetworkOperatorName != null) {
            stmt.bindString(49, simNetworkOperatorName);
        }
 
        String simNetworkType = entity.getSimNetworkType();
        if (simNetworkType != null) {
            stmt.bindString(50, simNetworkType);
        }
 
        String simPhoneType = entity.getSimPhoneType();
        if (simPhoneType != null) {
            stmt.bindString(51, simPhoneType);
        }
 
        String simCountryIso = entity.getSimCountryIso();
        if (simCountryIso != null) {
            stmt.bindString(52, simCountryIso);
        }
 
        String simOperator = entity.getSimOperator();
        if (simOperator != null) {
            stmt.bindString(53, simOperator);
        }
 
        String simOperatorName = entity.getSimOperatorName();
        if (simOperatorName != null) {
            stmt.bindString(54, simOperatorName);
        }
 
        String simSerialNumber = entity.getSimSerialNumber();
        if (simSerialNumber != null) {
            stmt.bindString(55, simSerialNumber);
        }
 
        String simState = entity.getSimState();
        if (simState != null) {
            stmt.bindString(56, simState);
        }
 
        String simSubscriberIdIMSI = entity.getSimSubscriberIdIMSI();
        if (simSubscriberIdIMSI != null) {
            stmt.bindString(57, simSubscriberIdIMSI);
        }
 
        String simVoiceMailNumber = entity.getSimVoiceMailNumber();
        if (simVoiceMailNumber != null) {
            stmt.bindString(58, simVoiceMailNumber);
        }
 
        // This is the last parameter, index 59, for the last ordinal, 58.
        String providersName = entity.getProvidersName();
        if (providersName != null) {
            stmt.bindString(59, providersName);
        }
    }

    /**
     * Reads only the key column, at offset+0. offset is where this entity's columns begin in the
     * cursor: 0 for a plain query of this table, larger when other columns come first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked before getLong because getLong returns a primitive and cannot report
        // NULL. The boxed Long keeps "no key" distinct from an id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TraceRouteDataBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row by passing all 59 columns to the constructor in
        // ordinal order, so this argument list must match that constructor's parameter order
        // exactly. Boxed and String fields turn NULL cells into null; the three primitive fields
        // are read directly. For example, with offset 10, placeName (ordinal 4) is read from
        // column 14 and the id from column 10.
        TraceRouteDataBean entity = new TraceRouteDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remark
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // peopelIdStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // peopelNameStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // placeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // routeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // routeName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // traceminid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weather
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isupdate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // patrolDuration
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // patrolDistance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // altitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pointCollection
            cursor.getInt(offset + 16), // discoverypointcount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // speed
            cursor.getDouble(offset + 18), // validTime
            cursor.getDouble(offset + 19), // validDistance
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gpsCollection
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // manufacturer
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // brand
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // version
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // totalMemory
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sdTotalMemory
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sdVailMemory
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // vailMemory
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // deviceBoand
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // deviceProduct
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // deviceHardware
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // deviceFubgerprint
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // deviceFingerprint
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // deviceHost
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // deviceDisplay
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // deviceModel
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // deviceUser
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // deviceSerial
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // deviceCodename
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // deviceBootloader
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // deviceSecurityPatch
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // deviceMetrics
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // simDeviceSoftwareVersion
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // simIMEI
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // simLine1Number
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // simNetworkCountryIso
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // simNetworkOperator
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // simNetworkOperatorName
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // simNetworkType
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // simPhoneType
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // simCountryIso
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // simOperator
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // simOperatorName
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // simSerialNumber
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // simState
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // simSubscriberIdIMSI
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // simVoiceMailNumber
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58) // providersName
        );
        // A fresh instance is returned on every call. This method itself does not attach it to any
        // session or cache.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TraceRouteDataBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row instead of allocating a
        // new one, so any other reference to the same object sees the stored values. Every setter
        // is called, so a field that is NULL in the row becomes null rather than keeping its
        // previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPeopelIdStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPeopelNameStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlaceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRouteId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRouteName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTraceminid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeather(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsupdate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPatrolDuration(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPatrolDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAltitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPointCollection(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The primitive int is read without a null check, relying on the NOT NULL constraint that
        // createTable puts on this column.
        entity.setDiscoverypointcount(cursor.getInt(offset + 16));
        entity.setSpeed(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // validTime and validDistance likewise skip the null check, relying on their REAL NOT NULL
        // columns.
        entity.setValidTime(cursor.getDouble(offset + 18));
        entity.setValidDistance(cursor.getDouble(offset + 19));
        entity.setGpsCollection(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setManufacturer(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBrand(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVersion(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTotalMemory(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSdTotalMemory(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSdVailMemory(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVailMemory(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setDeviceBoand(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDeviceProduct(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDeviceHardware(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDeviceFubgerprint(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDeviceFingerprint(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDeviceHost(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDeviceDisplay(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDeviceModel(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDeviceUser(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setDeviceSerial(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setDeviceCodename(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setDeviceBootloader(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setDeviceSecurityPatch(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setDeviceMetrics(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSimDeviceSoftwareVersion(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSimIMEI(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setSimLine1Number(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setSimNetworkCountryIso(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setSimNetworkOperator(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSimNetworkOperatorName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSimNetworkType(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSimPhoneType(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSimCountryIso(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSimOperator(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setSimOperatorName(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSimSerialNumber(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSimState(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSimSubscriberIdIMSI(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setSimVoiceMailNumber(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        // This is the last column, offset+58, so the cursor must carry all 59 of this entity's
        // columns starting at offset.
        entity.setProvidersName(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TraceRouteDataBean entity, long rowId) {
        // Receives the rowid SQLite assigned on insert and stores it in the entity, so an entity
        // inserted with a null id comes back with its key set. For example, inserting into a table
        // that has never held a row gives the entity id 1.
        entity.setId(rowId);
        // The same value is returned, boxed, as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TraceRouteDataBean entity) {
        // A null entity yields a null key instead of an exception. An entity whose id has never
        // been set, whether by the caller or by updateKeyAfterInsert, also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TraceRouteDataBean entity) {
        // True only once an id is present, either set by the caller or written by
        // updateKeyAfterInsert. The entity itself must be non-null, because it is dereferenced
        // directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type can be updated in place. The value
        // is constant, so no instance can opt out.
        return true;
    }
    
}
