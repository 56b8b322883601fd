/*
 * Stand-in for the Jade framework's SMTP client (the maker's framework). There is no mail server
 * here: each mail is written as a text file (to, subject, attachments, body) into the mail-drop
 * folder, system property jade.mail.dir (default: <jade.work.dir>/mail/).
 */
package brisaren.jade.smtp;

import brisaren.jade.common.Jade;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JadeSmtpClient {

    private static JadeSmtpClient instance = null;

    private int counter = 0;

    public static synchronized JadeSmtpClient getInstance() {
        if (instance == null) {
            instance = new JadeSmtpClient();
        }
        return instance;
    }

    public synchronized void sendMail(String to, String subject, String body, String[] files) throws IOException {
        StringBuilder mail = new StringBuilder();
        mail.append("To: ").append(to).append("\n");
        mail.append("Subject: ").append(subject).append("\n");
        if (files != null) {
            for (String file : files) {
                mail.append("Attachment: ").append(file).append("\n");
            }
        }
        mail.append("\n").append(body).append("\n");
        String folder = Jade.folder(System.getProperty("jade.mail.dir", Jade.getWorkDir() + "/mail"));
        String name = "mail_" + System.currentTimeMillis() + "_" + (++counter) + ".txt";
        Files.write(Paths.get(folder + name), mail.toString().getBytes(StandardCharsets.UTF_8));
    }
}
