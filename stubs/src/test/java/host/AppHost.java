/*
 * The start: stands in for the phone that hosts the app. Starts the backend stand-in, boots the app from its
 * manifest on Robolectric (BasicApplication and all it starts), launches the launcher activity, then reads a
 * user's commands from standard input (or from the file named as the first argument):
 *   show                 the current screen: its views' ids, classes, texts, states; dialogs in front; toasts
 *   tap KEY              tap the view whose id name or text is KEY (a list row's text picks that row)
 *   type KEY TEXT        type TEXT into the field KEY
 *   pick KEY N           pick row N (from 0) of the list KEY
 *   tapin ROW KEY        tap KEY inside the list row that shows the text ROW (e.g. a row's delete icon)
 *   tapin LIST N KEY     tap KEY inside row N (from 0, -1 the last) of the list LIST (a row that shows no text)
 *   scroll LIST N        scroll the list until row N is in view (-1: the last)
 *   spin KEY|- V...      turn the wheels in KEY (or in front: -): a TimePicker takes hour minute, else NumberPickers
 *   drag KEY [up|down]   drag a finger over KEY (up: a list's next page)
 *   drag LIST A B        long-press row A (from 0) of the list or grid LIST and drag it to place B (to sort)
 *   swipe LIST N         swipe row N (from 0) of the list LIST to the left (its slide menu shows, e.g. 删除)
 *   scan CODE            the camera sees CODE: the scanner shown reads it (or the next one the app opens)
 *   back                 the back key
 *   wait [MS]            let MS (default 3000) ms pass while the app's requests answer
 *   sms MOBILE           the SMS code the backend stand-in sent to MOBILE (no SMS leaves this machine)
 *   printer NAME ADDRESS [paired]   Bluetooth on, and a receipt printer in range (paired, or found by a running scan)
 *   printed              the bytes the app has written to the printers since the last look
 *   script OBJECT.METHOD [ARG...]   the web page shown calls METHOD(ARG...) of the object the app handed it
 *                        (e.g. solririo.getHtmlData 105 1 收入,支出 url1,url2); what it returns is printed
 *   push ID              the push service brings the backend's message ID to the phone (a notification shows)
 *   pushtap ID           the user taps that message's notification
 *   restart              the app is closed and started again from its launcher, with what it stored
 *   photo FILE...        answer the app's open request for pictures with these files: the gallery's pick, the
 *                        multi-photo chooser's, or the camera's picture
 *   quit
 */
package host;

import com.solririo.merchant.MerchantTestRunner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class AppHost {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.script", args[0]); // read inside Robolectric's sandbox, which has its own statics
        }
        Result r = JUnitCore.runClasses(Session.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(MerchantTestRunner.class)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 screen, the size Phone lays views out at
    public static class Session {

        @Test
        public void run() throws Exception {
            String script = System.getProperty("host.script");
            Reader in = script == null ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script);
            BufferedReader reader = new BufferedReader(in);
            Phone phone = Phone.start();
            System.out.println("app started; commands: show, tap KEY, type KEY TEXT, pick KEY N, tapin ROW KEY, tapin LIST N KEY, scroll LIST N,"
                    + " spin KEY|- V..., drag KEY [up|down], drag LIST A B, swipe LIST N, scan CODE, back, wait [MS], sms MOBILE,"
                    + " printer NAME ADDRESS [paired], printed, script OBJECT.METHOD [ARG...], push ID, pushtap ID, photo FILE..., restart, quit");
            System.out.print(phone.screen());
            int toasts = phone.toasts().size();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 3);
                try {
                    switch (w[0]) {
                        case "show": System.out.print(phone.screen()); break;
                        case "tap": phone.tap(line.substring(4).trim()); break;
                        case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "pick": phone.pick(w[1], Integer.parseInt(w[2])); break;
                        case "tapin": { String[] a = line.split("\\s+", 4);
                            if (a.length == 4 && a[2].matches("-?\\d+")) phone.tapInRow(a[1], Integer.parseInt(a[2]), a[3]);
                            else phone.tapInRow(w[1], w[2]);
                            break; }
                        case "scroll": phone.scroll(w[1], Integer.parseInt(w[2])); break;
                        case "spin": { String[] a = line.split("\\s+"); int[] v = new int[a.length - 2];
                            for (int i = 2; i < a.length; i++) v[i - 2] = Integer.parseInt(a[i]);
                            phone.spin("-".equals(a[1]) ? null : a[1], v); break; }
                        case "drag": { String[] a = line.split("\\s+");
                            if (a.length == 4) phone.dragRows(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                            else phone.drag(a[1], !"down".equals(a.length > 2 ? a[2] : "up"));
                            break; }
                        case "swipe": phone.swipe(w[1], Integer.parseInt(w[2])); break;
                        case "scan": phone.scan(w[1]); break;
                        case "back": phone.back(); break;
                        case "wait": phone.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000); break;
                        case "sms": System.out.println(lastSms(w[1])); break;
                        case "printer": String[] p = line.split("\\s+");
                            phone.printer(p[1], p[2], p.length > 3 && "paired".equals(p[3])); break;
                        case "printed": byte[] b = phone.printed();
                            System.out.println(b.length + " bytes: " + new String(b, "UTF-8")); break;
                        case "script": { String[] a = line.split("\\s+");
                            Object r = phone.script(a[1].split("\\.")[0], a[1].split("\\.")[1], java.util.Arrays.copyOfRange(a, 2, a.length));
                            if (r != null) System.out.println("= " + r);
                            break; }
                        case "restart": phone.restart(); System.out.print(phone.screen()); break;
                        case "push": case "pushtap": {
                            com.alibaba.fastjson.JSONObject msg = com.alibaba.fastjson.JSON.parseObject(stub("stub/push?messageId=" + w[1])).getJSONObject("data");
                            if (w[0].equals("push")) phone.push(msg.getString("title"), msg.getString("content"), msg.getString("customContent"));
                            else phone.tapPush(msg.getString("title"), msg.getString("content"), msg.getString("customContent"));
                            break;
                        }
                        case "photo": phone.photo(line.substring(5).trim().split("\\s+")); break;
                        case "quit": phone.quit(); return;
                        default: System.out.println("unknown command: " + w[0]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    System.out.println("! " + w[0] + ": an argument is missing (see the commands above)");
                } catch (RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
                for (String t : phone.toasts().subList(toasts, phone.toasts().size())) {
                    System.out.println("toast: " + t);
                }
                toasts = phone.toasts().size();
                if (phone.activity() == null) {
                    System.out.println("(the app has closed)");
                    return;
                }
            }
            phone.quit();
        }
    }

    /** Asks the backend stand-in's own endpoint for the last code it sent to a number. */
    static String lastSms(String mobile) throws java.io.IOException {
        return stub("stub/sms?mobile=" + mobile);
    }

    /** The answer of one of the backend stand-in's own endpoints (path and query, e.g. "stub/push?messageId=2"). */
    public static String stub(String path) {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("merchant.baseUrl") + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
