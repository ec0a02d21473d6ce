/*
 * Room database base class for a process-wide store named app_global_db. initialize builds it once
 * under a class-level lock and keeps it in the static holder.
 */
package com.obvovik.base;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.Room;

public abstract class GlobalDatabase
        extends RoomDatabase
{
  public static GlobalDatabase.DatabaseHolder holder;

  // Builds the process-wide database once.
  public static void initialize(Context context) {
    synchronized (GlobalDatabase.class) {
      if (holder == null) {
        // Calls after the first do nothing, whatever context they pass.
        GlobalDatabase database = (GlobalDatabase) Room.databaseBuilder(context.getApplicationContext(), GlobalDatabase.class, "app_global_db").build();
        holder = new GlobalDatabase.DatabaseHolder(database);
      }
    }
  }
  
  public static class DatabaseHolder
  {
    public DatabaseHolder(GlobalDatabase database) {}
  }
}
