package com.alneren.youyou.tao;

import android.content.Context;

import com.alneren.youyou.StandInClient;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import server.StubServer;

/** Shared set-up of the tao mall and school market tests: host libraries, this process's stand-in, the school. */
final class TaoTestSupport {

    private TaoTestSupport() {
    }

    static Context setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(context);
        UUStarApplication.initImageLoader(context);
        // another test process may hold the port for a while: wait for it, as this process's stand-in
        // (with its SMS codes) is needed
        for (int i = 0; ; i++) {
            try {
                StubServer.start(StandInClient.PORT);
                break;
            } catch (BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
        Member.getInstance(context).removeMemberInfo(context);
        School.getInstance(context).saveSchool(context, new JSONObject().put("school_id", 1).put("school_name", "示例大学"));
        return context;
    }
}
