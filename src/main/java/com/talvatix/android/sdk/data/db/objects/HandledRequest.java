/*
 * Keeps a table of request IDs that have already been handled, each with the time it was handled
 * and a tag. markHandled upserts a row stamped with GlobalClock time, hasBeenHandled counts rows
 * by ID, getByTag lists rows by tag, and cleanup deletes rows older than an hour. Each static
 * method fetches the DAO through OpenHelperManager on every call. An SQLException never escapes:
 * the methods fall back to nothing, false, or an empty list.
 */
package com.talvatix.android.sdk.data.db.objects;

import android.content.Context;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.DatabaseHelper;
import com.talvatix.android.sdk.util.GlobalClock;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "handled_requests")
public class HandledRequest
        extends com.talvatix.android.sdk.data.db.schema.v8.HandledRequest
        implements com.talvatix.android.sdk.interfaces.data.HandledRequest {

    private static final String LOG_TAG = HandledRequest.class.getName();

    /**
     * 3600 * 1000 is 3,600,000 ms, which fits in an int before it is widened to long.
     */
    private static final long CACHED_HANDLED_REQUEST_DURATION_MS = 3600 * 1000;     // 1 hour

    /**
     * Deletes rows whose time_handled is earlier than the global time minus one hour. For example,
     * a clock of 10:00 removes anything handled before 09:00. It uses GlobalClock, the same source
     * markHandled stamps with, so both sides of the comparison agree.
     */
    public static void cleanup(Context context) {
        try {
            Dao<HandledRequest, UUID> c = dao(context);
            Date oneHourAgo = new Date(GlobalClock.currentGlobalTimeMillis() - CACHED_HANDLED_REQUEST_DURATION_MS);

            DeleteBuilder<HandledRequest, UUID> d = c.deleteBuilder();
            Where<HandledRequest, UUID> dw = d.where();
            dw.lt("time_handled", oneHourAgo);
            d.prepare();
            c.delete(d.prepare());
        } catch (SQLException ex) {}
    }

    private static Dao<HandledRequest, UUID> dao(Context context) throws SQLException {
        return OpenHelperManager.getHelper(
                context,
                DatabaseHelper.class
        ).getHandledRequestDao();
    }

    /**
     * Collects every row whose tag column equals tag. An SQL failure yields an empty list, so
     * callers cannot tell a failure apart from no matches.
     */
    public static ArrayList<HandledRequest> getByTag(Context context, String tag) {
        try {
            Dao<HandledRequest, UUID> c = dao(context);
            Where<HandledRequest, UUID> w = c.queryBuilder().where();
            w.eq("tag", tag);
            PreparedQuery<HandledRequest> q = w.prepare();

            ArrayList<HandledRequest> handledRequests = new ArrayList<>();

            CloseableIterator<HandledRequest> i = c.getWrappedIterable(q).closeableIterator();

            while (i.hasNext()) {
                handledRequests.add(i.next());
            }

            return handledRequests;
        } catch (SQLException ex) {
            return new ArrayList<>();
        }
    }

    /**
     * ORMLite needs setCountOf(true) before countOf runs a prepared query. Because markHandled
     * upserts by ID, the count is 0 or 1. A database error returns false, so the request is
     * treated as not handled.
     */
    public static boolean hasBeenHandled(Context context, UUID id) {
        try {
            Dao<HandledRequest, UUID> c = dao(context);
            QueryBuilder<HandledRequest, UUID> q = c.queryBuilder();
            q.setCountOf(true);
            Where<HandledRequest, UUID> w = q.where();
            w.idEq(id);
            PreparedQuery<HandledRequest> pq = w.prepare();
            long n = c.countOf(pq);
            return (0 < n);
        } catch (SQLException ex) {
            new StringBuilder().append("failed in hasBeenHandled: ").append(ex.getMessage());
            return false;
        }
    }

    /**
     * createOrUpdate is keyed on the ID. Marking the same ID again replaces its tag and moves its
     * time forward, which restarts its one-hour window in cleanup, instead of adding a duplicate
     * row.
     */
    public static void markHandled(Context context, UUID id, String tag) {
        try {
            Dao<HandledRequest, UUID> c = dao(context);
            HandledRequest h = new HandledRequest();
            h.id = id;
            h.timeHandled = GlobalClock.getDate();
            h.tag = tag;
            c.createOrUpdate(h);
        } catch (SQLException ex) {
            new StringBuilder().append("Failed in markHandled: ").append(ex.getMessage());
        }
    }

    @Override
    public UUID getId() {
        return id;
    }
}
