/*
 * Stores a bell notification and its optional action as ORMLite rows, and passes both between
 * Android components as Parcelables. The notification's action column holds only a foreign key to
 * a NotificationAction row. When parcelled, the action's fields are written inline after a
 * presence flag. Each CREATOR must read fields in exactly the order its writeToParcel writes them,
 * because a Parcel carries no field names.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v15

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date
import app.notifications.NotificationAdapter
import app.util.ServerClock

/**
 * ORMLite saves a new NotificationAction row along with this row when the action's id is still
 * unset, and reloads the action whenever this row is queried.
 */
@DatabaseTable(tableName = "bell_notifications")
internal data class BellNotificationEntity(
    @DatabaseField(
        columnName = ID_COLMUMN_NAME,
        generatedId = true
    )
    var id: Int = 0,

    @DatabaseField(
        columnName = "body"
    )
    var body: String = "",

    @DatabaseField(
        columnName = TYPE_COLMUMN_NAME
    )
    val type: NotificationAdapter.NotificationStyle = NotificationAdapter.NotificationStyle.INFO,

    @DatabaseField(
        canBeNull = true,
        foreign = true,
        foreignAutoCreate = true,
        foreignAutoRefresh = true
    )
    val action: NotificationAction? = null,

    @DatabaseField(
        columnName = EXPIRATON_COLMUMN_NAME
    )
    val expirationDate: Date = ServerClock.getServerDate()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here is the contract with CREATOR below: id, body, style name, action flag,
     * action fields, expiration.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(body)
        out.writeString(type.name)
        // The flag tells the reader whether action fields follow. Without it, a null action would
        // leave nothing to tell the reader that the next value is the expiration date.
        val nullableActionFlag = when (action) {
            null -> 0
            else -> {
                1
            }
        }
        out.writeInt(nullableActionFlag)
        // Writes the action's id, text and type directly into this parcel with no length prefix,
        // so they must be read back at this same position.
        action?.writeToParcel(out, flags)
        // Date is written as a Serializable and cast back in CREATOR.
        out.writeSerializable(expirationDate)
    }

    @DatabaseTable(tableName = "bell_notifications_actions")
    internal class NotificationAction(
        @DatabaseField(
            columnName = ID_COLMUMN_NAME,
            generatedId = true
        )
        var id: Int = 0,

        @DatabaseField(
            columnName = "text"
        )
        var text: String = "",

        @DatabaseField(
            columnName = "type"
        )
        val actionType: NotificationAdapter.NotificationType = NotificationAdapter.NotificationType.NONE
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The enum is stored by name, so renaming a NotificationType constant breaks parcels that
         * are already written.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(text)
            out.writeString(actionType.name)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<NotificationAction> = object : Parcelable.Creator<NotificationAction> {

                // valueOf throws IllegalArgumentException if the stored name matches no current
                // NotificationType constant.
                override fun createFromParcel(parcel: Parcel): NotificationAction {
                    return NotificationAction(
                        id = parcel.readInt(),
                        text = parcel.readString()!!,
                        actionType = NotificationAdapter.NotificationType.valueOf(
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
        val CREATOR: Parcelable.Creator<BellNotificationEntity> = object : Parcelable.Creator<BellNotificationEntity> {
            // Reads in write order. For example, a flag of 1 makes the three action fields come
            // next, before the expiration date.
            override fun createFromParcel(parcel: Parcel): BellNotificationEntity {
                return BellNotificationEntity(
                    id = parcel.readInt(),
                    body = parcel.readString()!!,
                    type = NotificationAdapter.NotificationStyle.valueOf(parcel.readString()!!),
                    action = when (parcel.readInt()) {
                        // Only 0 maps to null; any other flag value reads an action.
                        0 -> {
                            null
                        }
                        else -> {
                            NotificationAction.CREATOR.createFromParcel(parcel)
                        }
                    },
                    expirationDate = parcel.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<BellNotificationEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
