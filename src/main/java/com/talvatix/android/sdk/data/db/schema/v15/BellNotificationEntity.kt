/*
 * Maps a bell notification and its optional action onto two ORMLite tables, and lets both pass
 * between Android components as Parcelables. The entity's foreign action field links a
 * bell_notifications row to a bell_notifications_actions row. Each writeToParcel must write fields
 * in the same order its CREATOR reads them. The outer writer passes the parcel to the action's
 * writeToParcel partway through its own stream.
 */
package com.talvatix.android.sdk.data.db.schema.v15

import android.os.Parcel
import android.os.Parcelable
import app.notifications.NotificationAdapter
import app.util.ServerClock
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

/**
 * generatedId makes the database assign id on insert, so 0 marks an unsaved row. The expiration
 * default calls ServerClock.getServerDate() on each constructor call that omits it.
 */
@DatabaseTable(tableName = "bell_notifications")
data class BellNotificationEntity(
    @DatabaseField(columnName = ID_COLMUMN_NAME, generatedId = true)
    var id: Int = 0,
    @DatabaseField(columnName = "body")
    var body: String = "",
    @DatabaseField(columnName = TYPE_COLMUMN_NAME)
    val type: NotificationAdapter.NotificationStyle = NotificationAdapter.NotificationStyle.INFO,
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    val action: NotificationAction? = null,
    @DatabaseField(columnName = EXPIRATON_COLMUMN_NAME)
    val expirationDate: Date = ServerClock.getServerDate()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id, the body, the style's enum name, a 0/1 flag, the action's fields when the
     * flag is 1, and then the expiration date as a Serializable. createFromParcel reads exactly
     * this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(body)
        out.writeString(type.name)

        // The parcel has no marker for a nested object, so the reader depends on this flag to know
        // whether action fields come next.
        if (action == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            action.writeToParcel(out, flags)
        }
        out.writeSerializable(expirationDate)
    }

    /**
     * The entity stores a reference to this row. foreignAutoCreate inserts an action that has no
     * id when the entity is created, and foreignAutoRefresh loads its fields when the entity is
     * queried.
     */
    @DatabaseTable(tableName = "bell_notifications_actions")
    class NotificationAction(
        @DatabaseField(columnName = ID_COLMUMN_NAME, generatedId = true)
        var id: Int = 0,
        @DatabaseField(columnName = "text")
        var text: String = "",
        @DatabaseField(columnName = TYPE_COLMUMN_NAME)
        val actionType: NotificationAdapter.NotificationType = NotificationAdapter.NotificationType.NONE
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(text)
            out.writeString(actionType.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationAction> =
                object : Parcelable.Creator<NotificationAction> {
                    override fun createFromParcel(parcel: Parcel): NotificationAction {
                        return NotificationAction(
                            parcel.readInt(),
                            parcel.readString()!!,
                            NotificationAdapter.NotificationType.valueOf(
                                parcel.readString()!!
                            )
                        )
                    }

                    override fun newArray(size: Int): Array<NotificationAction?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    companion object {
        const val ID_COLMUMN_NAME = "id"
        const val TYPE_COLMUMN_NAME = "type"
        const val EXPIRATON_COLMUMN_NAME = "expiration"
        @JvmField
        val CREATOR: Parcelable.Creator<BellNotificationEntity> =
            object : Parcelable.Creator<BellNotificationEntity> {
                // Enums travel by name, so renaming a constant makes valueOf throw
                // IllegalArgumentException on parcels written earlier. A null string fails the !!
                // check with a NullPointerException.
                override fun createFromParcel(parcel: Parcel): BellNotificationEntity {
                    return BellNotificationEntity(
                        parcel.readInt(),
                        parcel.readString()!!,
                        NotificationAdapter.NotificationStyle.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else NotificationAction.CREATOR.createFromParcel(
                            parcel
                        ),
                        parcel.readSerializable() as Date
                    )
                }

                override fun newArray(size: Int): Array<BellNotificationEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
