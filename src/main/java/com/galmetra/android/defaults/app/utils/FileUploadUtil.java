/*
 * Uploads local files to a server-supplied address as multipart/form-data over HttpURLConnection,
 * and parses the JSON replies with Gson into FileUploadResult. Each static entry point first asks
 * UcService for the URL. Inside flatMap it wraps each path in a FormFile and uploads it
 * synchronously on a new FileUploadUtil instance; image paths first go through ImageCompressUtil
 * and fall back to the original file. httpUpload writes the parameter parts, the file part and the
 * closing delimiter, and reads the body only on status 200. Failures along the way become null
 * results rather than errors.
 */
package com.galmetra.android.defaults.app.utils;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.business.domain.FormFile;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class FileUploadUtil {

	public static final String MUTI_TYPE = "mutiType";
	public static final String IMAGE_TYPE = "image/*";
	public static final String FILE_TYPE = "application/octet-stream";
	private final String UTF_8 = "UTF-8";
	/**
	 * Used both in the Content-Type header and in every part delimiter; the server only recognises
	 * a part when the two match.
	 */
	private final String BOUNDARY = "---7d4a6d158c9";

	/**
	 * Emits one result for a single image. The URL stays empty when the response is null or its
	 * code is not CODE_SUCCESS. In that case the connection attempt in httpUpload throws, the
	 * exception is swallowed, and the emitted item is null.
	 */
	public static Observable<FileUploadResult> uploadFileAndGetResult(final String filePath, boolean IsPrivate) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getImgUploadUrl(IsPrivate).flatMap(new Func1<ResponseModel<String>, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(ResponseModel<String> stringResponseModel) {
				//处理一些文件，然后根据文件去传到后台
				String imgUrl = "";
				if (stringResponseModel != null) {
					if (ResponseModel.CODE_SUCCESS == stringResponseModel.getCode()) {
						imgUrl = stringResponseModel.getResult();
					}
				}
				FormFile formFile = new FormFile();
				//压缩文件，返回压缩路径，如果返回为空，还是使用之前文件的路径（该文件已存在，不需要再读取一遍才能上传）
				File compressedFile = ImageCompressUtil.compressImageByLuban(filePath, MainApplication.getInstance());
				InputStream fileInputStream = null;
				try {
					if (compressedFile != null) {
						fileInputStream = new FileInputStream(compressedFile);
					} else {
						fileInputStream = new FileInputStream(filePath);
					}
				} catch (FileNotFoundException e) {
					// When neither file can be opened, the data stays null; sendFilesData then
					// throws on it, and the upload yields null.
					e.printStackTrace();
				}
				formFile.setData(fileInputStream);
				File file = new File(filePath);
				// The uploaded name is a random UUID without hyphens plus the original extension,
				// so "photo.jpg" becomes a 32-hex-digit name ending in ".jpg".
				formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") +"."+ FileUtil.getExtensionName(file.getName()));
				formFile.setFormName("file");
				formFile.setContentType(FILE_TYPE);
				// The upload runs here synchronously, on whatever thread delivers the URL
				// response.
				return Observable.just(new FileUploadUtil().upLoadGetFileResult(imgUrl, formFile));
			}
		});
	}

	/**
	 * Follows the same flow as the single-image upload, but asks loadFileUrl for the address and
	 * sends the file as-is, without compression.
	 */
	public static Observable<FileUploadResult> uploadVideoFileAndGetResult(final String filePath, boolean isPrivate) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.loadFileUrl(isPrivate).flatMap(new Func1<ResponseModel<String>, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(ResponseModel<String> stringResponseModel) {
				//处理一些文件，然后根据文件去传到后台
				String imgUrl = "";
				if (stringResponseModel != null) {
					if (ResponseModel.CODE_SUCCESS == stringResponseModel.getCode()) {
						imgUrl = stringResponseModel.getResult();
					}
				}
				FormFile formFile = new FormFile();
				InputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				formFile.setData(fileInputStream);
				File file = new File(filePath);
				formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") +"."+ FileUtil.getExtensionName(file.getName()));
				formFile.setFormName("file");
				formFile.setContentType(FILE_TYPE);
				return Observable.just(new FileUploadUtil().upLoadGetFileResult(imgUrl, formFile));
			}
		});
	}
	/**
	 * Fetches one upload URL and reuses it for every path. Files are uploaded one after another in
	 * list order, and a failed file adds a null entry, so the result list keeps the size and
	 * positions of filePaths.
	 */
	public static Observable<List<FileUploadResult>> uploadFileListAndGetResults(final List<String> filePaths, boolean IsPrivate) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getImgUploadUrl(IsPrivate).flatMap(new Func1<ResponseModel<String>, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(ResponseModel<String> stringResponseModel) {
				//处理一些文件，然后根据文件去传到后台
				String imgUrl = "";
				if (stringResponseModel != null) {
					if (ResponseModel.CODE_SUCCESS == stringResponseModel.getCode()) {
						imgUrl = stringResponseModel.getResult();
					}
				}
				List<FileUploadResult> fileUploadResults = new ArrayList<>();
				FileUploadResult fileUploadResult;
				for (int i = 0; i < filePaths.size(); i++) {
					FormFile formFile = new FormFile();
					String filePath = filePaths.get(i);
					InputStream fileInputStream = null;
					//压缩文件，返回压缩路径，如果返回为空，还是使用之前文件的路径（该文件已存在，不需要再读取一遍才能上传）
					File compressedFile = ImageCompressUtil.compressImageByLuban(filePath, MainApplication.getInstance());
					try {
						if (compressedFile != null) {
							fileInputStream = new FileInputStream(compressedFile);
						} else {
							fileInputStream = new FileInputStream(filePath);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					formFile.setData(fileInputStream);
					File file = new File(filePath);
					formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") +"."+ FileUtil.getExtensionName(file.getName()));
					formFile.setFormName("file");
					formFile.setContentType(FILE_TYPE);
					fileUploadResult = new FileUploadUtil().upLoadGetFileResult(imgUrl, formFile);
					fileUploadResults.add(fileUploadResult);

				}
				return Observable.just(fileUploadResults);
			}
		});
	}

	/**
	 * Shorthand for the list upload with IsPrivate set to false.
	 */
	public static Observable<List<FileUploadResult>> uploadNormalFileListAndGetResults(List<String> filePaths) {
		return uploadFileListAndGetResults(filePaths, false);
	}


	/**
	 * Each map key is stored as the FormFile order and copied onto its result. This lets callers
	 * match results to slots even though iteration follows the map's own order; for example, key 2
	 * with "/a.png" gives a result whose order is 2. Failed uploads yield null entries, which
	 * carry no order.
	 */
	public static Observable<List<FileUploadResult>> uploadNormalFileListAndGetResultsWithOrder
			(final Map<Integer, String> map) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getImgUploadUrl(false).flatMap(new Func1<ResponseModel<String>, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(ResponseModel<String> stringResponseModel) {
				//处理一些文件，然后根据文件去传到后台
				String imgUrl = "";
				if (stringResponseModel != null) {
					if (ResponseModel.CODE_SUCCESS == stringResponseModel.getCode()) {
						imgUrl = stringResponseModel.getResult();
					}
				}
				List<FileUploadResult> fileUploadResults = new ArrayList<>();
				FileUploadResult fileUploadResult;
				Set<Map.Entry<Integer, String>> entrySet = map.entrySet();
				//遍历Entry<K,V>,实现Map遍历
				Iterator<Map.Entry<Integer, String>> it = entrySet.iterator();
				while (it.hasNext()) {
					FormFile formFile = new FormFile();
					Map.Entry<Integer, String> entry = it.next();
					String filePath = entry.getValue();
					InputStream fileInputStream = null;
					//压缩文件，返回压缩路径，如果返回为空，还是使用之前文件的路径（该文件已存在，不需要再读取一遍才能上传）
					File compressedFile = ImageCompressUtil.compressImageByLuban(filePath, MainApplication.getInstance());
					try {
						if (compressedFile != null) {
							fileInputStream = new FileInputStream(compressedFile);
						} else {
							fileInputStream = new FileInputStream(filePath);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					formFile.setData(fileInputStream);
					File file = new File(filePath);
					formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(file.getName()));
					formFile.setFormName("file");
					formFile.setContentType(FILE_TYPE);
					formFile.setOrder(entry.getKey());
					fileUploadResult = new FileUploadUtil().upLoadGetFileResult(imgUrl, formFile);
					fileUploadResults.add(fileUploadResult);

				}
				return Observable.just(fileUploadResults);
			}
		});
	}

	/**
	 * Ordered variant for audio: the URL comes from getAudioUploadUrl and files are sent without
	 * compression.
	 */
	public static Observable<List<FileUploadResult>> upLoadNormalAudioFileResultListWithOrder
		(final Map<Integer, String> map) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getAudioUploadUrl(false).flatMap(new Func1<ResponseModel<String>, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(ResponseModel<String> stringResponseModel) {
				//处理一些文件，然后根据文件去传到后台
				String imgUrl = "";
				if (stringResponseModel != null) {
					if (ResponseModel.CODE_SUCCESS == stringResponseModel.getCode()) {
						imgUrl = stringResponseModel.getResult();
					}
				}
				List<FileUploadResult> fileUploadResults = new ArrayList<>();
				FileUploadResult fileUploadResult;
				Set<Map.Entry<Integer, String>> entrySet = map.entrySet();
				//遍历Entry<K,V>,实现Map遍历
				Iterator<Map.Entry<Integer, String>> it = entrySet.iterator();
				while (it.hasNext()) {
					FormFile formFile = new FormFile();
					Map.Entry<Integer, String> entry = it.next();
					String filePath = entry.getValue();
					InputStream fileInputStream = null;
						try {
							fileInputStream = new FileInputStream(new File(filePath));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					formFile.setData(fileInputStream);
					File file = new File(filePath);
					formFile.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "." + FileUtil.getExtensionName(file.getName()));
					formFile.setFormName("file");
					formFile.setContentType(FILE_TYPE);
					formFile.setOrder(entry.getKey());
					fileUploadResult = new FileUploadUtil().upLoadGetFileResult(imgUrl, formFile);
					fileUploadResults.add(fileUploadResult);

				}
				return Observable.just(fileUploadResults);
			}
		});
	}

	/**
	 * 释放HttpURLConnection和IO流对象
	 */
	private void releaseResource(HttpURLConnection httpConn, OutputStream out,
			InputStream reader) {

		// Each close runs in its own try, so a null argument or a failing close does not skip the
		// remaining steps; the connection is disconnected last.
		try {
			out.close();
		} catch (Exception e) {
		}
		try {
			reader.close();
		} catch (Exception e) {
		}
		try {
			httpConn.disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取上传文件url
	 * 
	 * @param CommonDownloadUrl
	 *            返回的通用下载url
	 * @param files
	 *            多个参数通过数组传递
	 * @return null表示失败，成功则返回上传文件的签名url
	 */
	public List<String> upLoadGetFileUrl(String CommonDownloadUrl,
			List<FormFile> files) {

		// Returns null for a null or empty list, and also as soon as any upload gets no response
		// body, discarding the URLs already collected. A reply that fails to parse or parses to
		// null is skipped, so the list can be shorter than files.
		List<String> result = new ArrayList<String>();
		if (files == null || files.size() == 0) {
			return null;
		}
		for (int i = 0; i < files.size(); i++) {
			byte[] data = this.httpUpload(CommonDownloadUrl, null, files.get(i));
			if (data == null) {
				return null;
			}

			try {
				String json = new String(data, UTF_8);
				Gson gson = new Gson();
				FileUploadResult fileUploadResult = gson.fromJson(json,
						FileUploadResult.class);
				if (fileUploadResult != null) {
					result.add(fileUploadResult.getSignedUrl());
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}

	/**
	 * 获取上传文件fileid
	 * 
	 * @param CommonUploadUrl
	 *            返回的通用上传url
	 * @param files
	 *            多个参数通过数组传递
	 * @return null表示失败，成功则返回上传文件的存储fileId
	 */
	public List<String> upLoadGetFileId(String CommonUploadUrl,
			List<FormFile> files) {

		// Follows the same rules as upLoadGetFileUrl, but collects the stored file id from each
		// reply.
		List<String> result = new ArrayList<String>();
		if (files == null || files.size() == 0) {
			return null;
		}
		for (int i = 0; i < files.size(); i++) {
			byte[] data = this.httpUpload(CommonUploadUrl, null, files.get(i));
			if (data == null) {
				return null;
			}

			try {
				String json = new String(data, UTF_8);
				Gson gson = new Gson();
				FileUploadResult fileUploadResult = gson.fromJson(json,
						FileUploadResult.class);
				if (fileUploadResult != null) {
					result.add(fileUploadResult.getStoredFileId());
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return result;
	}

	/*
	*
	* 获取上传文件上传结果FileUploadResult
	* @param CommonUploadUrl
	*            返回的通用上传url
	* @param file
	*            文件FormFile
	* @return null表示失败
	*/
	public FileUploadResult upLoadGetFileResult(String CommonUploadUrl,
												 FormFile file) {

		// Returns null when file is null, when the upload gets no body, or when the JSON fails to
		// parse. A null parse result also ends as null, because setOrder then throws inside the
		// try. On success the FormFile's order is copied onto the result.
		FileUploadResult fileUploadResult = null;
		if (file == null) {
			return null;
		}
		byte[] data = this.httpUpload(CommonUploadUrl, null, file);
		if (data == null) {
			return null;
		}

		try {
			String json = new String(data, UTF_8);
			Gson gson = new Gson();
			fileUploadResult = gson.fromJson(json,
					FileUploadResult.class);
			fileUploadResult.setOrder(file.getOrder());
		} catch (Exception e) {
			// do nothing
		}

		return fileUploadResult;
	}

	/**
	 * 获取上传文件上传结果FileUploadResult
	 *
	 * @param CommonUploadUrl
	 *            返回的通用上传url
	 * @param files
	 *            多个参数通过数组传递
	 * @return null表示失败
	 */
	public List<FileUploadResult> upLoadGetFileResult(String CommonUploadUrl,
			List<FormFile> files) {

		// Follows the same rules as upLoadGetFileUrl, but keeps whole FileUploadResult objects;
		// unlike the single-file method, it does not copy the order.
		List<FileUploadResult> fileUploadResults = new ArrayList<>();
		if (files == null || files.size() == 0) {
			return null;
		}
		for (int i = 0; i < files.size(); i++) {
			byte[] data = this.httpUpload(CommonUploadUrl, null, files.get(i));
			if (data == null) {
				return null;
			}

			try {
				String json = new String(data, UTF_8);
				Gson gson = new Gson();
				FileUploadResult fileUploadResult = gson.fromJson(json,
						FileUploadResult.class);
				if (fileUploadResult != null) {
					fileUploadResults.add(fileUploadResult);
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		return fileUploadResults;
	}

	/**
	 * 直接通过HTTP协议以multipart/form-data方式提交数据到服务器
	 * 
	 * @param actionUrl
	 *            上传路径
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param file
	 *            上传文件
	 * @return 返回服务器响应数据，上传失败返回null
	 */
	private byte[] httpUpload(String actionUrl, Map<String, String> params,
			FormFile file) {
		// Returns null for a null URL, a non-200 status or any exception. Every caller in this
		// class passes null params, so only the file part and the closing delimiter are written.
		if (actionUrl == null) {
			return null;
		} // if

		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection httpConn = null;
		byte[] result = null;

		try {
			httpConn = this.getHttpClient(actionUrl);
			// The output stream must be obtained and the whole body written before
			// getResponseCode, which sends the request and waits for the reply; nothing can be
			// written after that call.
			outputStream = httpConn.getOutputStream();

			// 发送文件参数数据
			this.sendUploadParameters(outputStream, params);

			// 发送相关文件数据
			this.sendFilesData(outputStream, file);
			// 写上文件结尾虚线
			outputStream.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
			outputStream.flush();
			
			// Any other status, including other 2xx codes, leaves result null and the response
			// body unread.
			if (httpConn.getResponseCode() == 200) {
				inputStream = httpConn.getInputStream();
				result = getResultData(inputStream);
			}

		} catch (Exception ex) {
		} finally {
			this.releaseResource(httpConn, outputStream, inputStream);
		}
		return result;
	}

	/**
	 * setDoOutput(true) is needed for getOutputStream to send a body, and the boundary in
	 * Content-Type must equal the one written between parts.
	 */
	private HttpURLConnection getHttpClient(String actionUrl) throws Exception {

		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl)
				.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		// 设定是否使用缓存
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// 设置字符编码
		conn.setRequestProperty("Charset", "UTF-8");
		// 设置内容类型
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);

		return conn;
	}

	/**
	 * 上传参数
	 * 
	 * @throws Exception
	 */
	private void sendUploadParameters(OutputStream out,
			Map<String, String> params) throws Exception {

		// Does nothing when params is null. Each entry becomes one part: key "a" with value "1"
		// writes "--" plus BOUNDARY, a CRLF, a Content-Disposition line with name="a", a blank
		// line, then "1" and a CRLF.
		if (params == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			// 上传的表单参数部分
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; " + "name=\""
					+ entry.getKey() + "\"\r\n\r\n");
			sb.append(entry.getValue());
			sb.append("\r\n");

		}
		out.write(sb.toString().getBytes(UTF_8));
	}

	/**
	 * 发送上传文件的数据
	 * 
	 * @throws Exception
	 */
	private void sendFilesData(OutputStream out, FormFile file)
			throws Exception {
		// Writes the part headers, then the body according to the data type, then a CRLF that ends
		// the part before the closing delimiter. With form name "file" and file name "x.jpg", the
		// header line reads form-data;name="file";filename="x.jpg".
		if (file == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("--");
		sb.append(BOUNDARY);
		sb.append("\r\n");
		sb.append("Content-Disposition: form-data;name=\"" + file.getFormName()
				+ "\";filename=\"" + file.getFileName() + "\"\r\n");
		sb.append("Content-Type: " + file.getContentType() + "\r\n\r\n");

		// 上传表头部分
		out.write(sb.toString().getBytes(UTF_8));
		byte[] buffer;
		int len;
		// A byte array is written whole, and an InputStream is copied in 512-byte chunks until
		// read returns -1. Anything else is sent as its toString text in UTF-8; null data reaches
		// this last branch and throws.
		if (file.getData() instanceof byte[]) {
			buffer = (byte[]) file.getData();
			out.write(buffer, 0, buffer.length);
		} else if (file.getData() instanceof InputStream) {
			buffer = new byte[512];
			InputStream fin = (InputStream) file.getData();

			while ((len = fin.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}

		} else {
			buffer = file.getData().toString().getBytes(UTF_8);
			out.write(buffer, 0, buffer.length);
		}

		out.write("\r\n".getBytes());
	}

	/**
	 * 获取上传结果
	 * 
	 * @param inputStream
	 *            httpconn返回的InputStream
	 * @return 返回上传回调返回的信息
	 * @throws IOException
	 */
	private static byte[] getResultData(InputStream inputStream)
			throws IOException {
		// Reads the whole response into memory until end of stream; the caller is responsible for
		// closing the stream.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len;
		byte[] buffer = new byte[512];

		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

}
