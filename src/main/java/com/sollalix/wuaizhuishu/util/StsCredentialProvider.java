package com.sollalix.wuaizhuishu.util;

import a.av;
import a.br;

import com.a.b.a.a.b.a.d_2;
import com.a.b.a.a.b.a.e_2;
import com.sollalix.wuaizhuishu.entity.StsToken;
import com.sollalix.wuaizhuishu.error.ApiResponseException;
import com.sollalix.wuaizhuishu.network.ApiClient;

import e.a.a_2;

import java.io.IOException;

import retrofit2.Response;

/**
 * STS token provider, request a valid token from the server.
 */
class StsCredentialProvider extends d_2 {
	@Override
	public e_2 a() {
		Response<StsToken> response;
		try {
			// execute() blocks the calling thread until the token response arrives.
			response = ApiClient.service.getStsToken().execute();
			if (response.isSuccessful()) {
				final StsToken token = response.body();
				return new e_2(token.accessKey(), token.secretKey(),
						token.securityToken(), token.expiration());
			}

		} catch (IOException e) {
			// Builds a 400 response so the exception below always carries one; a non-successful
			// response is thrown with its own body.
			response = Response.error(400,
					br.create(av.a("text/plain"), "failed to get sts federation token"));
			a_2.b(e, e.getMessage());
		}

		throw new ApiResponseException(response, "STS token failure");
	}
}
