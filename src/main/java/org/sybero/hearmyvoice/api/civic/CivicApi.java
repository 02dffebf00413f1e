/*
 * Retrofit interface with one GET to voterinfo, sending address, fields and key as query
 * parameters.
 */
package org.sybero.hearmyvoice.api.civic;

import org.sybero.hearmyvoice.api.civic.response.VoterInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CivicApi {
    @GET("voterinfo")
        Call<VoterInfoResponse> getVoterInfo(@Query("address") String address, @Query("fields") String fields, @Query("key") String key);

}
