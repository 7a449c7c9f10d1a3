/*
 * Measures UDP echo latency and loss for each RTPP server in the configured JSON list, then stores
 * the five fastest results as JSON text in the shared RTP server config. Each host:port entry gets
 * five numbered probes; exact echoes are counted, and loss percent and mean time per probe are
 * derived from them. Results and delays sit in parallel lists that are sorted together.
 */
package com.lanlevio.service;

import com.gl.softphone.RtppSrvConfig;
import com.gl.softphone.UGoAPIParam;

import com.lanlevio.config.SdkConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ping操作
 * 
 */
final class PingTestTask implements Runnable {

	final ConnectionControllerService service;

	PingTestTask(ConnectionControllerService instance) {
		this.service = instance;
	}

	@Override
	public void run() {

		RtppSrvConfig rtppConfig = UGoAPIParam.getInstance().astRTPSrvCfg;

		String route = SdkConfig.getRtppList();
		
		JSONArray array = new JSONArray();
		
		// 各服务器的测试结果，与 delays 同序
		List<JSONObject> rtppTestList = new ArrayList<JSONObject>();

		List<Integer> delays = new ArrayList<Integer>();	
		
		// 解析RTPP列表
		if (route.length()>0) {
			try {
				JSONArray rtppArray = new JSONArray(route);

				for (int i = 0; i < rtppArray.length(); i++) {

					route = rtppArray.getString(i);

					if (route.indexOf(":") > 0) {
						
						List<Boolean> rtppCheckList = new ArrayList<Boolean>();

						String ip = route.replace("http://", "").split(":")[0];
						
						String port = route.replace("http://", "").split(":")[1];
						
						int count = 5;
						
						long time_start = System.currentTimeMillis();

						for (int n = 0; n < count; n++) {

							DatagramSocket udpSocket = new DatagramSocket();

							DatagramPacket receiveData;

							String echo = "";

							String probe = "pong " + n;

							byte[] cmdData = probe.getBytes();

							try {

								// Each probe waits at most one second for a reply, so a silent
								// server costs about five seconds.
								udpSocket.setSoTimeout(1000);

								InetAddress serverIp = InetAddress.getByName(ip);

								DatagramPacket send = new DatagramPacket(cmdData,cmdData.length, serverIp,Integer.parseInt(port));

								// The receive buffer is exactly the probe's length, and an echo
								// counts only if it matches the probe with spaces ignored.
								receiveData = new DatagramPacket(new byte[cmdData.length], cmdData.length);

								udpSocket.send(send);

								udpSocket.receive(receiveData);
								
								echo = new String(receiveData.getData());

							} catch (SocketException e) {
								
								e.printStackTrace();
							
							} catch (UnknownHostException e) {
								
								e.printStackTrace();
								
							} catch (IOException e) { 
								
								e.printStackTrace();
								
							}  finally {

								udpSocket.close();

								if (echo.length() > 0
										&& echo.replace(" ", "").equals(probe.replace(" ", ""))) {

									rtppCheckList.add(true);

								}
							}

						}
						
						long time_end = System.currentTimeMillis();

						DecimalFormat df = new DecimalFormat("00");
						
						// Example: 3 of 5 echoes gives (5-3)/5*100 = 40.0, formatted as "40" and
						// parsed to 40.
						Double perc = ((count - rtppCheckList.size()) / (double) count) * 100.0;
						
						int lose = Integer.parseInt(df.format(perc));
						
						// Delay is the total elapsed time divided by five, timeouts included;
						// total loss pins it at 1000.
						int delay = lose >= 100 ? 1000 : (int) ((time_end - time_start) / (count * 1.0));
						
						JSONObject inner = new JSONObject();

						try {
							
							inner.put("delay", delay);
							
							inner.put("lost", lose);
							
							inner.put("ip", ip);
							
							rtppTestList.add(inner);
							
							delays.add(delay);
							
						} catch (JSONException e) { 
							e.printStackTrace();
						}

						rtppCheckList.clear();

					}
				}

			} catch (Exception e) { 
				
				// A JSON parse error or an exception the inner catches do not handle, such as a
				// non-numeric port, ends the whole scan; results gathered so far are kept.
				e.printStackTrace();
				
			}
		}

		// 排序RTPP
		int temp = 0;

		for (int i = 0; i < delays.size(); i++) {

			for (int j = 0; j < delays.size() - i - 1; j++) {

				// Bubble sort by ascending delay; each swap also moves the matching result object,
				// so both lists stay aligned.
				if (delays.get(j) > delays.get(j + 1)) {

					temp = delays.get(j + 1);

					delays.set(j + 1, delays.get(j));

					delays.set(j, temp);

					rtppTestList.add(j, rtppTestList.remove(j + 1));

				}
			}
		}

		for (int i = 0; i < delays.size() && i < 5; i++) {
			array.put(rtppTestList.get(i));
		}

		// The stored length is that of the JSON text; with no tested server the text is "[]",
		// giving 2.
		rtppConfig.rtp_list_length = array.toString().length(); 
		
		rtppConfig.rtppcfg = array.toString();
	}
}
