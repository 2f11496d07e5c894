package com.lanvitra.main.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.NetworkConnectivityChecker;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.c.a.k;
import org.c.a.l;

public class WebServiceTask extends AsyncTask{
	protected Context context;
	private String serverUrl = "";
	private Bitmap image;


	/**
	 * Call SOAP webservice
	 * @param methodNameParam SOAP method name
	 * @param url
	 * @param locQueryParam query, document name, or "mobile,code,device" for SendConfirmationCode
	 * @param viewParam third request parameter, or empty
	 * @param bitmap image sent by SaveDocument
	 * @return response text, "Exception" on timeout, null on other failures
	 */
	private String invokeSoap(String methodNameParam, String url, String locQueryParam, String viewParam,
			Bitmap bitmap) {
		String responseData = "Exception";
		org.c.a.j request;
		l envelope;
		try {
			request = new org.c.a.j("http://tempuri.org/", methodNameParam);
			if (methodNameParam.equals("SaveDocument")) {
				ByteArrayOutputStream byteArrayOutputStream;
				byte byteImageArr[];

				byteArrayOutputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
				byteImageArr = byteArrayOutputStream.toByteArray();

				request.b("docname", locQueryParam);
				request.b("docbinaryarray", byteImageArr);
			} else if (methodNameParam.equals("GetDocument") || methodNameParam.equals("DeleteDocument")
					|| methodNameParam.equals("GetQADocument") || methodNameParam.equals("GetTopicImage")) {
				request.b("DocumentName", locQueryParam);
			} else if (methodNameParam.equals("SendConfirmationCode")) {
				String params[] = locQueryParam.trim().split(",");
				request.b("mobNumber", params[0].trim());
				request.b("CCode", params[1].trim());
				request.b("devNumber", params[2].trim());
			} else {
				request.b("strLocQuery", "" + locQueryParam);
				request.b("strView", viewParam);
			}

			envelope = new l(110);
			new org.c.a.h().a(envelope);
			envelope.o = true;
			envelope.a(request);
			org.c.b.b_2 androidHttpTransport = new org.c.b.b_2(url);
			List httpHeaders = new ArrayList();
			httpHeaders.add(new org.c.a_2("Connection", "close"));
			androidHttpTransport.a("http://tempuri.org/" + methodNameParam, envelope, httpHeaders);

			k resultData = (k) envelope.a();
			responseData = resultData != null ? resultData.toString() : null;
		} catch (SocketTimeoutException e) {
			// timeout keeps "Exception" as the response
		} catch (Exception e) {
			e.printStackTrace();
			responseData = null;
		}
		return responseData;
	}	
	
	protected String requestData(String... params) {
		String responseStr;
		if (serverUrl == null || serverUrl.equals("")) {
			responseStr = "Exception:";
		} else {
			if (serverUrl.equals("junit")) {
				Log.d("Junit", "*****IN junit");
				responseStr = new WsResponseLoader(context.getResources()).loadResponse(params[0], params[1]);
			} else {
				if (new NetworkConnectivityChecker(context).isOnline()) {
					String viewParam = "";
					if (params.length > 2 && params[2] != null && !params[2].equals("")) {
						viewParam = params[2];
					}
					responseStr = invokeSoap(params[0], serverUrl, params[1], viewParam, image);
				} else {
					responseStr = null;
				}
			}
		}
		return responseStr;
	}

	@Override
	protected void onPreExecute() {
		serverUrl = AppUtils.getWebServiceUrl(context);
	}

	protected void setImage(Bitmap image) {
		this.image = image;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestData(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	

}
