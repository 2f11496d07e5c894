/*
 * Performs a SOAP request in the background and hands the reply text to subclasses through
 * onPostExecute. onPreExecute resolves the service address from context, so a subclass sets
 * context first. doInBackground copies the arguments to strings, and requestData then chooses
 * between a failure marker, a test responder, an offline null and invokeSoap. The first argument
 * names the SOAP method, the second carries the query or document name, and an optional third is
 * sent as the view.
 */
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

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WebServiceTask extends AsyncTask{
	/**
	 * Read in onPreExecute and requestData; subclasses assign it before calling
	 * super.onPreExecute.
	 */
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
		// Starts as the timeout marker, so a SocketTimeoutException leaves "Exception" while any
		// other failure sets null; callers treat the two differently.
		String responseData = "Exception";
		org.ksoap2.serialization.SoapObject request;
		SoapSerializationEnvelope envelope;
		try {
			request = new org.ksoap2.serialization.SoapObject("http://tempuri.org/", methodNameParam);
			if (methodNameParam.equals("SaveDocument")) {
				ByteArrayOutputStream byteArrayOutputStream;
				byte byteImageArr[];

				byteArrayOutputStream = new ByteArrayOutputStream();
				// SaveDocument needs an image given through setImage first; the bitmap is sent as
				// JPEG bytes at quality 70.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
				byteImageArr = byteArrayOutputStream.toByteArray();

				request.addProperty("docname", locQueryParam);
				request.addProperty("docbinaryarray", byteImageArr);
			} else if (methodNameParam.equals("GetDocument") || methodNameParam.equals("DeleteDocument")
					|| methodNameParam.equals("GetQADocument") || methodNameParam.equals("GetTopicImage")) {
				request.addProperty("DocumentName", locQueryParam);
			} else if (methodNameParam.equals("SendConfirmationCode")) {
				// Expects three comma-separated parts, e.g. "555 , 1234, dev" gives "555", "1234"
				// and "dev"; fewer parts throw and the call returns null.
				String params[] = locQueryParam.trim().split(",");
				request.addProperty("mobNumber", params[0].trim());
				request.addProperty("CCode", params[1].trim());
				request.addProperty("devNumber", params[2].trim());
			} else {
				request.addProperty("strLocQuery", "" + locQueryParam);
				request.addProperty("strView", viewParam);
			}

			envelope = new SoapSerializationEnvelope(110);
			new org.ksoap2.serialization.MarshalBase64().register(envelope);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(url);
			List httpHeaders = new ArrayList();
			httpHeaders.add(new org.ksoap2.HeaderProperty("Connection", "close"));
			androidHttpTransport.call("http://tempuri.org/" + methodNameParam, envelope, httpHeaders);

			// A reply that is not a SoapPrimitive throws ClassCastException, which is caught below
			// as a general failure.
			SoapPrimitive resultData = (SoapPrimitive) envelope.getResponse();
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
		// With no address the result is "Exception:", which does not equal the exact "Exception"
		// marker.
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
		// Every argument must be a String, or copyOf throws ArrayStoreException; once a URL is
		// set, at least two arguments are needed.
		return requestData(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	

}
