/*
 * Checks the local greenDAO tables through the TraceRouteDate, DiscoveryPoint, SignIn and
 * TrackSample DbHelp classes, with no backend. It covers which patrols count as unsent for the
 * ranger id saved under "u_d", and how the "is_patrol" flag decides whether unfinished patrols
 * survive a query. It also covers the lookups used for discoveries, offline sign-ins and patrol
 * lines, and checks that MyOpenHelper's upgrade keeps rows from an older schema. The queries react
 * to SharedUtil values, so each test saves those values before it queries.
 */
package com.garririx.qlsmanagestation

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garririx.qlsmanagestation.dao.DaoMaster
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.SignBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import com.garririx.qlsmanagestation.util.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The local greenDAO database (qls_database.db) through the app's DbHelp classes. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest : AppTest() {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Passes the people-id string, the route as both "r-"-prefixed id and name, the isupdate flag
     * and the start time. finished = false leaves duration and distance unset, which is what the
     * queries treat as an unfinished patrol.
     */
    private fun patrol(people: String, route: String, start: String, isupdate: String = "0", finished: Boolean = true) =
        TraceRouteDataBean(people, "name", "r-$route", route, isupdate, start, "晴").apply {
            if (finished) {
                patrolDuration = "30"
                patrolDistance = "1500"
            }
        }

    @Test
    fun unsentPatrolsAreThoseOfTheLoggedInRangerNotYetSent() {
        // Ranger id 12 is the one whose patrols the queries must pick out.
        SharedUtil.save("u_d", 12)
        // Id 12 has to appear as a whole entry in the comma list. "30,12", "12,30" and "30,12,45"
        // match, while "112,30" and "30,121" do not.
        TraceRouteDateDbHelp.insertDate(context, listOf(
            patrol("12", "B", "2026-05-01 08:00:00"),
            patrol("30,12", "A", "2026-05-01 08:00:00"),
            patrol("12,30", "A", "2026-05-02 08:00:00"),
            patrol("30,12,45", "C", "2026-05-03 08:00:00"),
            patrol("112,30", "A", "2026-05-04 08:00:00"),
            patrol("30,121", "A", "2026-05-05 08:00:00"),
            patrol("12", "A", "2026-05-06 08:00:00", isupdate = "2"),
            patrol("12", "D", "2026-05-07 08:00:00", isupdate = "1"),
        ))

        // Ordered by route name, then newest start first; other rangers' and sent patrols left out.
        val unsent = TraceRouteDateDbHelp.queryByStatus(context)!!
        // For route A, "12,30" comes before "30,12" because its start time is later. The isupdate
        // "2" and "1" rows do not appear.
        assertEquals(listOf("A 12,30", "A 30,12", "B 12", "C 30,12,45"), unsent.map { "${it.routeName} ${it.peopelIdStr}" })
        // queryByBadEnd returns only the row with isupdate "1".
        assertEquals(listOf("D"), TraceRouteDateDbHelp.queryByBadEnd(context)!!.map { it.routeName })

        SharedUtil.save("u_d", 99)
        // With no matching patrols, the query returns null rather than an empty list.
        assertNull(TraceRouteDateDbHelp.queryByStatus(context))
    }

    @Test
    fun unfinishedPatrolsAreDroppedUnlessOneIsRunning() {
        SharedUtil.save("u_d", 12)
        // insertDate returns the new row id, which is later used to look the unfinished patrol up.
        val running = TraceRouteDateDbHelp.insertDate(context, patrol("12", "A", "2026-05-01 08:00:00", finished = false))
        TraceRouteDateDbHelp.insertDate(context, patrol("12", "B", "2026-05-01 09:00:00"))

        SharedUtil.save("is_patrol", true)
        // While a patrol is running, the unfinished patrol A is kept alongside B.
        assertEquals(listOf("A", "B"), TraceRouteDateDbHelp.queryByStatus(context)!!.map { it.routeName })

        SharedUtil.save("is_patrol", false)
        assertEquals(listOf("B"), TraceRouteDateDbHelp.queryByStatus(context)!!.map { it.routeName })
        // With no patrol running, the query drops unfinished patrol A and also deletes its row, so
        // queryById finds nothing.
        assertNull(TraceRouteDateDbHelp.queryById(context, running))
    }

    @Test
    fun storedRecordsComeBackThroughTheQueriesTheJobsUse() {
        // Discoveries belong to a patrol by its row id (PatrolHistoryActivity).
        val patrolId = TraceRouteDateDbHelp.insertDate(context, patrol("12", "A", "2026-05-01 08:00:00"))
        DiscoveryPointDbHelp.insertDate(context, DiscoverypointModel("2026-05-01 08:10:00", "1", "k1", "狼", patrolId.toString(), "r-A", 3, 38.1, 100.2))
        // This discovery points to patrol id "999", so it must not be returned for the stored
        // patrol.
        DiscoveryPointDbHelp.insertDate(context, DiscoverypointModel("2026-05-01 08:20:00", "1", "k2", "鹿", "999", "r-A", 4, 38.2, 100.3))
        assertEquals(listOf("狼"), DiscoveryPointDbHelp.queryByMissionId(context, patrolId.toString()).map { it.name })

        // Offline sign-ins wait until marked sent (NetworkReceiver).
        val sign = SignBean("祁连", "2026-05-01 08:00:00", "1", "site", "100.1", "38.1", "", "", "101", 0)
        SignInDbHelp.insertDate(context, sign)
        SignInDbHelp.insertDate(context, SignBean("祁连", "2026-05-01 09:00:00", "1", "site", "100.1", "38.1", "", "", "101", 1))
        assertEquals(listOf("2026-05-01 08:00:00"), SignInDbHelp.queryAllOffLine(context).map { it.signCreateTime })
        // After the flag is set to 1 and saved back, no offline sign-ins remain, and the query
        // returns null.
        sign.setIsUpload(1)
        SignInDbHelp.updateData(context, sign)
        assertNull(SignInDbHelp.queryAllOffLine(context))

        // Patrol lines are replaced by object id (LoadPatrolLineLayer, MainViewmodel).
        TrackSampleDbHelp.saveData(context, TrackSample("线路一", "{\"paths\":[]}", "7", "2026-05-01", "m"))
        // Deleting by object id and saving again leaves a single row for "7", holding the second
        // line.
        TrackSampleDbHelp.deleteDataByObjectId(context, "7")
        TrackSampleDbHelp.saveData(context, TrackSample("线路二", "{\"paths\":[]}", "7", "2026-05-02", "m"))
        assertEquals("线路二", TrackSampleDbHelp.queryByObjectId(context, "7").name)
        assertEquals(1, TrackSampleDbHelp.queryAll(context).size)
    }

    @Test
    fun upgradeKeepsTheRowsOfMigratedTables() {
        // A database of an older schema: fewer columns, one patrol, one patrol line and one unsent sign-in stored.
        val file = context.getDatabasePath("qls_database.db")
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        // The old tables hold only some of the current columns, so the upgrade must carry rows
        // over into the wider schema.
        old.execSQL("CREATE TABLE \"TRACE_ROUTE_DATA_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PEOPEL_ID_STR\" TEXT, \"ROUTE_NAME\" TEXT, \"ISUPDATE\" TEXT, \"START_TIME\" TEXT, \"PATROL_DURATION\" TEXT, \"PATROL_DISTANCE\" TEXT)")
        old.execSQL("INSERT INTO TRACE_ROUTE_DATA_BEAN (PEOPEL_ID_STR, ROUTE_NAME, ISUPDATE, START_TIME, PATROL_DURATION, PATROL_DISTANCE) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any>("12", "A", "0", "2026-04-01 08:00:00", "30", "1500"))
        old.execSQL("CREATE TABLE \"TRACK_SAMPLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT, \"PATH\" TEXT, \"OBJECT_ID\" TEXT)")
        old.execSQL("INSERT INTO TRACK_SAMPLE (NAME, PATH, OBJECT_ID) VALUES (?, ?, ?)", arrayOf<Any>("线路一", "{}", "7"))
        old.execSQL("CREATE TABLE \"SIGN_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"SIGN_ADDRESS\" TEXT, \"PROTECT_ID\" TEXT)")
        old.execSQL("INSERT INTO SIGN_BEAN (SIGN_ADDRESS, PROTECT_ID) VALUES (?, ?)", arrayOf<Any>("五号管护点", "101"))

        // The schema is at version 1, so no older version opens through the helper: its onUpgrade runs directly.
        val helper = Class.forName("com.garririx.qlsmanagestation.model.db.MyOpenHelper")
            .getDeclaredConstructor(Context::class.java, String::class.java)
            .apply { isAccessible = true }
            .newInstance(context, "qls_database.db") as DaoMaster.OpenHelper
        // The upgrade runs on the already open old database, from one version below the current
        // schema to the current one.
        helper.onUpgrade(old, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION)
        // Setting the version afterwards keeps a later open from treating the file as outdated
        // again.
        old.version = DaoMaster.SCHEMA_VERSION
        old.close()

        // Ranger 12 with no running patrol lets the migrated, finished patrol come back from
        // queryByStatus.
        SharedUtil.save("u_d", 12)
        SharedUtil.save("is_patrol", false)
        val patrols = TraceRouteDateDbHelp.queryByStatus(context)!!
        assertEquals(listOf("A 2026-04-01 08:00:00 1500"), patrols.map { "${it.routeName} ${it.startTime} ${it.patrolDistance}" })
        // Columns missing from the old table come back with defaults: 0 discoveries here and
        // upload flag 0 for the sign-in.
        assertEquals(0, patrols[0].discoverypointcount)
        assertEquals("线路一", TrackSampleDbHelp.queryByObjectId(context, "7").name)
        assertEquals(listOf("五号管护点 0"), SignInDbHelp.queryAll(context).map { "${it.signAddress} ${it.isUpload}" })
    }
}
