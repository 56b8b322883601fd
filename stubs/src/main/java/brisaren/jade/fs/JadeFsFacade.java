/*
 * Stand-in for the Jade framework's file-system facade (the maker's framework). The remote folders
 * (SFTP, HTTPS) of the real facade are replaced by local paths: files are really listed, copied and
 * deleted on this machine.
 */
package brisaren.jade.fs;

import brisaren.jade.common.JadeClassCastException;
import brisaren.jade.service.exception.JadeServiceActivatorException;
import brisaren.jade.service.exception.JadeServiceLocatorException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JadeFsFacade {

    /**
     * Les fichiers du dossier, triés par nom, sous la forme url + nom. Un dossier absent est vide.
     */
    public static List<String> getFolderChildren(String url) throws JadeServiceLocatorException,
            JadeServiceActivatorException, JadeClassCastException {
        List<String> children = new ArrayList<String>();
        File[] files = new File(url).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            String prefix = url.endsWith("/") ? url : url + "/";
            for (File file : files) {
                children.add(prefix + file.getName());
            }
        }
        return children;
    }

    /**
     * Copie un fichier en créant le dossier de destination s'il manque.
     */
    public static void copyFile(String from, String to) throws JadeServiceLocatorException,
            JadeServiceActivatorException, JadeClassCastException {
        try {
            Path target = Paths.get(to);
            if (target.toAbsolutePath().getParent() != null) {
                Files.createDirectories(target.toAbsolutePath().getParent());
            }
            Files.copy(Paths.get(from), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new JadeServiceActivatorException("Copie impossible de " + from + " vers " + to, e);
        }
    }

    public static void delete(String path) throws JadeServiceLocatorException, JadeServiceActivatorException,
            JadeClassCastException {
        try {
            Files.deleteIfExists(Paths.get(path));
        } catch (IOException e) {
            throw new JadeServiceActivatorException("Suppression impossible de " + path, e);
        }
    }
}
