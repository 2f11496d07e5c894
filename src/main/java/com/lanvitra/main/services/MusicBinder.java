/*
 * Binder that MusicService.onBind returns; clients in the same process call getService to reach
 * the service instance directly.
 */
package com.lanvitra.main.services;

import android.os.Binder;

public class MusicBinder extends Binder
{
    final MusicService service;

    public MusicBinder(MusicService service)
    {
        this.service = service;
    }

    public MusicService getService()
    {
        return service;
    }
}
