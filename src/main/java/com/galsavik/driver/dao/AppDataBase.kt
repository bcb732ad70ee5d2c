/*
 * Keeps one shared Room database per process, built on first use under double-checked locking with
 * main-thread queries allowed. The dao property, orderDao and orderDao() all return the same
 * abstract DAO.
 */
package com.galsavik.driver.dao

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.driver.qrcode.OrderCallback

abstract class AppDataBase : RoomDatabase() {
    abstract val dao:OrderCallback
    val orderDao get() = dao
    fun orderDao() = dao

    companion object {
        @Volatile
        private var instance: AppDataBase? = null
        fun getInstance(context: Context) = getDatabase(context)
        fun getDatabase(context: Context):AppDataBase{
            // The second null check inside synchronized stops two threads that both saw null from
            // each building a database. Using applicationContext keeps the singleton from holding
            // a shorter-lived context.
            return instance?: synchronized(this){
                instance ?: Room.databaseBuilder(
                    context.applicationContext
                    ,AppDataBase::class.java,
                    "app_database"
                    )
                    .allowMainThreadQueries()
                    .build().apply { instance =this  }
            }
        }



    }
}
