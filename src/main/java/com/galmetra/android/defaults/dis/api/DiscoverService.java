/*
 * Declares the paged colleague-circle queries as Retrofit Calls, which the caller runs with
 * execute or enqueue. The default method builds the combined body, so callers pass a query and a
 * page rather than a map.
 */
package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Colleague-circle pages of the legacy API, as synchronous calls; the query and the page go in one
 * body ({queryCondition, openPage}), as the community module sends them.
 */
public interface DiscoverService {

    @POST("im/searchImColleagueCommentPage.do")
    Call<ResponseModel<Page<ColleagueComment>>> searchImColleagueCommentPage(@Body Map<String, Object> body);

    /**
     * Builds a fresh HashMap on every call, so two requests never share a body. It then delegates
     * to the map overload, which is the method Retrofit actually sends.
     */
    default Call<ResponseModel<Page<ColleagueComment>>> searchImColleagueCommentPage(ColleagueComment query,
                                                                                     Page<ColleagueComment> page) {
        Map<String, Object> body = new HashMap<>();
        body.put("queryCondition", query);
        body.put("openPage", page);
        return searchImColleagueCommentPage(body);
    }

    /** The circle's posts (the body is {openPage}). */
    @POST("im/searchColleagueMessagePage.do")
    Call<ResponseModel<Page<WorkmateCircleItem>>> searchColleagueMessagePage(@Body Map<String, Object> body);
}
