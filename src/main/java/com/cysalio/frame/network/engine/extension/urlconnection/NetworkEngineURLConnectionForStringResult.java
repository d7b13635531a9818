/*
 * Runs one blocking HTTP request per call and hands the text body, or a saved file path, to a
 * Responder, reporting UI state and failures through an INetworkStatusCallback instead of
 * throwing. The four public methods only fix the method type and call request. request builds the
 * URL, with a query string for GET, gets a connection from the base class, and writes a form or
 * multipart body. It then requires HTTP 200 and either streams the body to disk through saveFile
 * or reads it as text, optionally checking it against the ResponseData envelope.
 */
package com.cysalio.frame.network.engine.extension.urlconnection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.NetworkErrorCodeDef;
import com.cysalio.frame.network.NetworkMethodTypeEnum;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.Requestor;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.ResponseData;
import com.cysalio.frame.network.component.extension.RequestorFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class NetworkEngineURLConnectionForStringResult extends NetworkEngineURLConnectionBase implements NetworkErrorCodeDef {

	//最小文件操作操作进度通知间隔，防止通知太过于频繁
	private final long NOTIFY_STEP = 100;

	/**
	* @name 请求方法
	* @Parameters Context context：上下文
	* @Return void
	*/
	private void request(Context context, NetworkMethodTypeEnum methodType, NetworkConfig config, Requestor requestor, Responder responder,
			INetworkStatusCallback networkStatusCallback) {
		// The start notice is sent before validation, so a null config or requestor still gets
		// startRequest followed by endRequest and the errors.
		if (networkStatusCallback != null) {
			Log.d("Network", "startRequest");
			switch (methodType) {
			case GET:
			case POST:
				networkStatusCallback.startRequest(INetworkStatusCallback.UI_TYPE_LOADING, context);
				break;
			case UPLOAD:
				networkStatusCallback.startRequest(INetworkStatusCallback.UI_TYPE_UPLOAD_PROGRESS, context);
				break;
			case DOWNLOAD:
				networkStatusCallback.startRequest(INetworkStatusCallback.UI_TYPE_DOWNLOAD_PROGRESS, context);
				break;
			}
		}
		OutputStream os = null;
		OutputStreamWriter opsw = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer result = new StringBuffer();
		if (config == null || requestor == null) {
			if (networkStatusCallback != null) {
				Log.d("Network", "endRequest");
				networkStatusCallback.endRequest(context);
				Log.d("Network", "errorConnection");
				networkStatusCallback.errorConnection(context, 0);
				networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_NO_CONFIG_OR_REQUESTOR, "网络配置或请求器为空");
			}
			return;
		}
		try {
			// initMessage must run first, because the stored message is what the query string, the
			// form body and the upload parts all read.
			requestor.setMessage(requestor.initMessage());
			StringBuffer ss = new StringBuffer("");
			// A query string is built only for GET, in map iteration order. For example, {a=1, b=x
			// y} becomes "?a=1&b=x+y" once the trailing "&" is removed. An empty map leaves it
			// blank.
			if (methodType == NetworkMethodTypeEnum.GET && requestor.getMessage() != null) {
				Map<String, String> fields = requestor.getMessage().toUrlProperty();
				if (fields != null && fields.size() > 0) {
					ss.append("?");
					for (String field : fields.keySet()) {
						ss.append(URLEncoder.encode(field, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(fields.get(field)), "UTF-8")).append("&");
					}
					ss.deleteCharAt(ss.lastIndexOf("&"));
				}
			}
			String urlProperties = ss.toString();
			String encodeUrlProperties = urlProperties;
			String api = requestor.initApiPath();
			String fullUrl = config.hostUrl + (api == null ? "" : api) + encodeUrlProperties;
			Log.d("Network", "host:" + config.hostUrl);
			Log.d("Network", "api:" + api);
			Log.d("Network", "urlPropertys:" + urlProperties);
			Log.d("Network", "encodeUrlPropertys:" + encodeUrlProperties);
			HttpURLConnection urlConnection = getURLConnection(context, config, requestor.getHeaderMap(), methodType, fullUrl);
			urlConnection.connect();
			// POST and DOWNLOAD send a single form field, jsonData, holding the URL-encoded
			// parseMessage output. For example, {"k":1} is sent as jsonData=%7B%22k%22%3A1%7D.
			if (methodType == NetworkMethodTypeEnum.POST || methodType == NetworkMethodTypeEnum.DOWNLOAD) {
				os = urlConnection.getOutputStream();
				opsw = new OutputStreamWriter(os);
				String postData = requestor.parseMessage(requestor.getMessage());
				opsw.write("jsonData" + "=" + URLEncoder.encode(postData, "UTF-8"));
				opsw.flush();
			} else if (methodType == NetworkMethodTypeEnum.UPLOAD) {
				// Upload parts are read from the RequestorFile message, meaning its fileDesc and
				// files map, so other requestor types are rejected.
				if (requestor instanceof RequestorFile) {
					RequestorFile requestorFile = (RequestorFile) requestor;
					os = urlConnection.getOutputStream();
					DataOutputStream op = new DataOutputStream(os);
					// The optional leading part carries requestData as URL-encoded JSON under
					// fileDesc.labelName.
					if (requestorFile.getMessage().fileDesc != null && requestorFile.getMessage().fileDesc.requestData != null) {
						//--{分界符}
						op.writeBytes("--***********android_url_connection_boundary***********\r\n");
						//Content-Disposition: form-data; name="{参数标签}"\r\n
						op.writeBytes("Content-Disposition: form-data; name=\"" + requestorFile.getMessage().fileDesc.labelName + "\"" + "\r\n");
						// 数据之间有一空行
						op.writeBytes("\r\n");
						//数据内容
						op.writeBytes(URLEncoder.encode(new Gson().toJson(requestorFile.getMessage().fileDesc.requestData), "UTF-8"));
						op.writeBytes("\r\n");
					}
					Map<String, File> files = requestorFile.getMessage().files;
					if (files != null && files.size() > 0) {
						long firstNoticeTime = 0;
						int nHasCount = 0;
						// Each existing file becomes its own part, named by its map key. Files
						// that do not exist are logged and skipped.
						for (String file : files.keySet()) {
							File inFile = files.get(file);
							if (inFile.exists()) {
								FileInputStream fis = new FileInputStream(inFile);
								//--{分界符}
								op.writeBytes("--***********android_url_connection_boundary***********\r\n");
								String name = inFile.getName();
								int dotIndex = name.lastIndexOf(".");
								// The extension keeps the dot, and a name with no dot gives "".
								// For example, "photo.JPG" gives ".JPG", which contains "jpg" once
								// lowercased and so is sent as image/jpeg.
								String ext = dotIndex >= 0 ? name.substring(dotIndex) : "";
								// Content-Disposition: form-data; name="{参数标签}"; filename="{文件名}"\r\n
								op.writeBytes("Content-Disposition: form-data; name=\"" + file + "\"; filename=\"" + name + "\"" + "\r\n");
								// 按扩展名设置Content-Type：png、jpg/jpeg/jpe，其余按二进制流
								if (ext.toLowerCase().contains("png".toLowerCase())) {
									op.writeBytes("Content-Type: image/png" + "\r\n");
								} else if (ext.toLowerCase().contains("jpeg".toLowerCase()) || ext.toLowerCase().contains("jpe".toLowerCase())
										|| ext.toLowerCase().contains("jpg".toLowerCase())) {
									op.writeBytes("Content-Type: image/jpeg" + "\r\n");
								} else {
									op.writeBytes("Content-Type: application/octet-stream" + "\r\n");
								}
								// 数据之间有一空行
								op.writeBytes("\r\n");
								// 每次写入1024字节，进行分段写入
								byte[] bufferOut = new byte[1024];
								int bytes = 0;
								long fileTotalSize = inFile.length();
								int hasWriteSize = 0;
								// nHasCount counts 1024-byte chunks across all files, not files.
								while ((bytes = fis.read(bufferOut)) != -1) {
									nHasCount++;
									hasWriteSize += bytes;
									op.write(bufferOut, 0, bytes);
									// Per-chunk progress, as bytes written against
									// inFile.length(), is reported only when exactly one file is
									// queued.
									if (files.size() == 1) {
										if (networkStatusCallback != null) {
											if ((System.currentTimeMillis() - firstNoticeTime > NOTIFY_STEP)) {
												networkStatusCallback.fileOperationProgress(context, hasWriteSize, fileTotalSize);
												firstNoticeTime = System.currentTimeMillis();
											}
										}
									}
								}
								fis.close();
								op.writeBytes("\r\n");
							} else {
								Log.d("Network", "File '" + inFile.getName() + "' Is Not Exists!");
							}
						}
						// With several files, a single report is made after the loop, passing the
						// chunk count and the file count. For example, two 1500-byte files give 4
						// chunks and are reported as (4, 2).
						if (files.size() > 1) {
							if (networkStatusCallback != null) {
								networkStatusCallback.fileOperationProgress(context, nHasCount, files.size());
							}
						}
					}
					// 流结束，数据结束标志，分隔符后面多了个 -- 不能忽略
					op.writeBytes("--***********android_url_connection_boundary***********--");
					op.flush();
					// The (1, 1) report marks the upload finished, whatever the earlier counts
					// were.
					if (networkStatusCallback != null) {
						networkStatusCallback.fileOperationProgress(context, 1, 1);
					}
				} else {
					// This path returns before any response is read, so no responder call happens.
					Log.d("Network", "Upload Faile: Requestor Type Error! Should RequestorFile Type！");
					if (networkStatusCallback != null) {
						Log.d("Network", "endRequest");
						networkStatusCallback.endRequest(context);
						networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_NOT_FILE_TYPE, "请求器未非RequestorFile类型");
					}
					return;
				}
			}
			// Any status other than 200 is treated as failure. The callback gets the status code
			// through errorConnection and then the HTTP status error code.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("Network", "ResponseCode:" + urlConnection.getResponseCode());
				if (networkStatusCallback != null) {
					Log.d("Network", "endRequest");
					networkStatusCallback.endRequest(context);
					networkStatusCallback.errorConnection(context, urlConnection.getResponseCode());
					networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_HTTP_STATUS_CODE, "Http响应码异常 RESPONSE_CODE:" + urlConnection.getResponseCode());
				}
				return;
			}
			is = urlConnection.getInputStream();
			// DOWNLOAD streams to a file, while GET, POST and UPLOAD read the response as text.
			switch (methodType) {
			case DOWNLOAD:
				if (requestor instanceof RequestorFile) {
					// A null path means no saveLocalPath was set. That error is reported only when
					// a responder exists.
					String filePathStr = saveFile(context, urlConnection, (RequestorFile) requestor, networkStatusCallback);
					if (responder != null) {
						if (filePathStr == null) {
							if (networkStatusCallback != null) {
								networkStatusCallback.endRequest(context);
								networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_DOWNLOAD, "文件下载异常");
							}
						} else {
							responder.onRequestResult(filePathStr);
						}
					}
				} else {
					if (networkStatusCallback != null) {
						Log.d("Network", "endRequest");
						networkStatusCallback.endRequest(context);
						networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_NOT_FILE_TYPE, "请求器非RequestorFile类型");
					}
				}
				// endRequest is reached on every download path that gets past the status check.
				if (networkStatusCallback != null) {
					Log.d("Network", "endRequest");
					networkStatusCallback.endRequest(context);
				}
				break;
			default:
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				String data = "";
				// readLine drops line terminators, so a body such as "a\nb" is delivered as "ab".
				while ((data = br.readLine()) != null) {
					result.append(data);
				}
				String results = result == null ? "" : result.toString();
				Log.d("Network", "result:" + results);

				// endRequest is signalled before the responder is called.
				if (networkStatusCallback != null) {
					Log.d("Network", "endRequest");
					networkStatusCallback.endRequest(context);
				}

				if (responder != null) {
					// With protocol checking on, the body must parse as ResponseData. A result
					// equal to RESULT_STATUS_SUCCESS passes the raw string on, and any other
					// result passes error_id and error_info to onBaseRequestError.
					if (config.supportProtocolNorm) {
						try {
							ResponseData response = new Gson().fromJson(results, ResponseData.class);
							// Gson returns null for an empty body, and that case is reported as a
							// no-data error.
							if (response == null) {
								if (networkStatusCallback != null) {
									networkStatusCallback.endRequest(context);
									networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_NO_DATA, "请求无响应");
								}
							} else {
								if (response.result != ResponseData.RESULT_STATUS_SUCCESS) {
									responder.onBaseRequestError(context, "" + response.error_id, response.error_info);
								} else {
									responder.onRequestResult(results);
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							if (networkStatusCallback != null) {
								networkStatusCallback.endRequest(context);
								networkStatusCallback.errorNetwrok(context, NETWORK_ERROR_CODE_REQUESTOR_JSON_ANALYSIS, "数据格式解析异常");
							}
						}
					} else {
						responder.onRequestResult(results);
					}
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (networkStatusCallback != null) {
				Log.d("Network", "endRequest");
				networkStatusCallback.endRequest(context);
				Log.d("Network", "errorProcessRequest");
				networkStatusCallback.errorProcessRequest(context);
			}
		} finally {
			// Writers and readers are closed before their underlying streams. An exception from
			// one close skips the remaining closes and is only printed.
			try {
				if (opsw != null) {
					opsw.close();
				}
				if (os != null) {
					os.close();
				}
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	* @name 文件保存
	* @Parameters Context context：上下文
	* HttpURLConnection conn：Http连接
	* RequestorFile requestor：文件请求器
	* INetworkStatusCallback networkStatusCallback：请求状态回调
	* @Return String：保存后的文件路径，未设置保存路径时为null
	*/
	private String saveFile(Context context, HttpURLConnection conn, RequestorFile requestor, INetworkStatusCallback networkStatusCallback) throws IOException {
		// Without a save path, nothing is read and the caller receives null.
		if (TextUtils.isEmpty(requestor.getMessage().saveLocalPath)) {
			return null;
		} else {
			// getContentLength gives -1 when the server sends no length. In that case the
			// existing-file shortcut cannot match and progress totals are passed as -1.
			long lSize = conn.getContentLength();
			BufferedInputStream bStream = new BufferedInputStream(conn.getInputStream());
			// A separator is appended when the directory path does not already end in "/".
			if (requestor.getMessage().saveLocalPath.lastIndexOf("/") != requestor.getMessage().saveLocalPath.length() - 1) {
				requestor.getMessage().saveLocalPath = requestor.getMessage().saveLocalPath + File.separator;
			}
			// The file name is the last segment of the decoded URL with ":?=&" replaced. For
			// example, ".../files/a.png?v=2" becomes "a.png_v_2".
			String url = URLDecoder.decode(conn.getURL().toString(), "UTF-8");
			Log.d("Network", "Will download URL is '" + url + "'");
			String name = url.substring(url.lastIndexOf("/") + 1);
			name = name.replace(":", "_").replace("?", "_").replace("=", "_").replace("&", "_");
			Log.d("Network", "Will download file name is '" + name + "'");
			File file = new File(requestor.getMessage().saveLocalPath + name);
			Log.d("Network", "Will save file path is '" + file.getAbsolutePath() + "'");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// A local file whose length equals the server's Content-Length counts as already
			// downloaded and is returned without reading the body. A file with any other length is
			// replaced.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				long lFile = file.length();
				Log.d("Download", "Service File length is " + lSize + " ,Local File Length is " + lFile);
				if (lFile == lSize) {
					bStream.close();
					return file.getAbsolutePath();
				} else {
					file.delete();
					file.createNewFile();
				}
			}
			OutputStream oStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int iRead = 0;
			int fileTotalSize = 0;
			long firstNoticeTime = 0;
			// fileTotalSize is the running count of bytes written, reported against lSize at most
			// once per NOTIFY_STEP.
			while ((iRead = bStream.read(buffer)) != -1) {
				fileTotalSize += iRead;
				oStream.write(buffer, 0, iRead);
				if (networkStatusCallback != null) {
					if ((System.currentTimeMillis() - firstNoticeTime > NOTIFY_STEP)) {
						networkStatusCallback.fileOperationProgress(context, fileTotalSize, lSize);
						firstNoticeTime = System.currentTimeMillis();
					}
				}
			}
			// As with upload, a final (1, 1) report marks completion.
			if (networkStatusCallback != null) {
				networkStatusCallback.fileOperationProgress(context, 1, 1);
			}
			bStream.close();
			oStream.close();
			return file.getAbsolutePath();
		}
	}

	/**
	 * Each entry point only logs and passes its fixed method type to request, which blocks the
	 * calling thread until it finishes.
	 */
	@Override
	public void downloadFile(Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
		Log.d("Network", "HTTP DOWNLOAD");
		request(context, NetworkMethodTypeEnum.DOWNLOAD, config, requestor, responder, networkStatusCallback);
	}

	@Override
	public void get(Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
		Log.d("Network", "HTTP GET");
		request(context, NetworkMethodTypeEnum.GET, config, requestor, responder, networkStatusCallback);

	}

	@Override
	public void post(Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
		Log.d("Network", "HTTP POST");
		request(context, NetworkMethodTypeEnum.POST, config, requestor, responder, networkStatusCallback);
	}

	@Override
	public void uploadFile(Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
		Log.d("Network", "HTTP UPLOAD");
		request(context, NetworkMethodTypeEnum.UPLOAD, config, requestor, responder, networkStatusCallback);
	}

}
