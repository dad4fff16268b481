// Stand-in for the Bukkit API, not the real one: tasks run when the stand-in console server's
// ticks make them due.
package org.bukkit.scheduler

import org.bukkit.plugin.Plugin

class BukkitScheduler {
    private class Task(val task: Runnable, var due: Long, val period: Long)

    private val tasks = mutableListOf<Task>()
    private var tick = 0L

    fun scheduleSyncRepeatingTask(plugin: Plugin, task: Runnable, delay: Long, period: Long): Int {
        tasks.add(Task(task, tick + delay, period))
        return tasks.size
    }

    /** One server tick passes, and the tasks that fall due run. */
    fun heartbeat() {
        tick++
        for (t in tasks) {
            if (t.due <= tick) {
                t.due += t.period
                t.task.run()
            }
        }
    }
}
