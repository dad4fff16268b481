/*
 * Keeps staff points in SQLite. init opens the connection and creates the table. addPoint writes
 * one row stamped with the current date, getPoints counts rows per staff UUID for one month, and
 * close ends the connection. init must run first, or the lateinit connection throws.
 */
package co.uk.nordelix.pureTickets.database

import co.uk.nordelix.pureTickets.TICKETS
import java.io.File
import java.sql.Connection
import java.sql.DriverManager
import java.time.LocalDateTime
import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

/**
 * Staff points, kept in an SQLite file in the plug-in's data folder: one row for each picked
 * ticket closed, under the year and the month name (e.g. DECEMBER) in which it was closed.
 */
object SQL {
    private lateinit var connection: Connection

    fun init() {
        TICKETS.dataFolder.mkdirs()
        connection = DriverManager.getConnection("jdbc:sqlite:" + File(TICKETS.dataFolder, "points.db"))
        connection.createStatement().use {
            it.execute("CREATE TABLE IF NOT EXISTS points (staff TEXT NOT NULL, year INTEGER NOT NULL, month TEXT NOT NULL)")
        }
    }

    fun close() {
        connection.close()
    }

    fun addPoint(staff: Player) {
        val date = LocalDateTime.now()
        connection.prepareStatement("INSERT INTO points (staff, year, month) VALUES (?, ?, ?)").use {
            it.setString(1, staff.uniqueId.toString())
            it.setInt(2, date.year)
            // The month is stored by its enum name, e.g. JUNE, so getPoints only matches when
            // given that upper-case name.
            it.setString(3, date.month.toString())
            it.executeUpdate()
        }
    }

    fun getPoints(year: Int, month: String): Map<OfflinePlayer, Int> {
        val points = LinkedHashMap<OfflinePlayer, Int>()
        // COUNT(*) with GROUP BY staff turns the rows into one total per staff UUID, e.g. three
        // rows for one UUID in JUNE 2025 give 3.
        connection.prepareStatement("SELECT staff, COUNT(*) FROM points WHERE year = ? AND month = ? GROUP BY staff").use {
            it.setInt(1, year)
            it.setString(2, month)
            val result = it.executeQuery()
            while (result.next()) {
                // With no ORDER BY, the LinkedHashMap keeps whatever order SQLite returns the
                // groups in.
                points[Bukkit.getOfflinePlayer(UUID.fromString(result.getString(1)))] = result.getInt(2)
            }
        }
        return points
    }
}
