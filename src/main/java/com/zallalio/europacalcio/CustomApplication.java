package com.zallalio.europacalcio;

import android.app.Application;

import com.b.a.a.a.a.b;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g;
import com.b.a.b.j;
import com.b.a.c.d;
import com.b.a.c.e;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These options go into the configuration below, whose disk cache keeps files 15 × 86400 =
        // 1296000 seconds.
        d_2 options = new f_2().a(true).b(true).a();

        // Cache delle immagini su disco con scadenza di 15 giorni (in secondi)
        j configBuilder = new j(getApplicationContext()).a(new b(e.a(getApplicationContext()), 1296000L)).a(options);
        d.a();
        g.a().a(configBuilder.a());
    }
}
