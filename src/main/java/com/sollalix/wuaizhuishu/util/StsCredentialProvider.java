/*
 * Gets temporary object-storage credentials by calling the app server synchronously, on whichever
 * thread the OSS client asks from. A successful response becomes an OSSFederationToken; an
 * unsuccessful response or an I/O failure ends in ApiResponseException.
 */
package com.sollalix.wuaizhuishu.util;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.sollalix.wuaizhuishu.entity.StsToken;
import com.sollalix.wuaizhuishu.error.ApiResponseException;
import com.sollalix.wuaizhuishu.network.ApiClient;

import timber.log.Timber;

import java.io.IOException;

import retrofit2.Response;

/**
 * STS token provider, request a valid token from the server.
 */
class StsCredentialProvider extends OSSFederationCredentialProvider {
	@Override
	public OSSFederationToken getFederationToken() {
		Response<StsToken> response;
		try {
			response = ApiClient.service.getStsToken().execute();
			if (response.isSuccessful()) {
				final StsToken token = response.body();
				return new OSSFederationToken(token.accessKey(), token.secretKey(),
						token.securityToken(), token.expiration());
			}

		} catch (IOException e) {
			// An I/O failure has no server response, so a 400 plain-text response is built for the
			// exception to carry.
			response = Response.error(400,
					ResponseBody.create(MediaType.parse("text/plain"), "failed to get sts federation token"));
			Timber.e(e, e.getMessage());
		}

		// Reached for a response that was not successful, carrying the server's own response, or
		// after the I/O branch above.
		throw new ApiResponseException(response, "STS token failure");
	}
}
