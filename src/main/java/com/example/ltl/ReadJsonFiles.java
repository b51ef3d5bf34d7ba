/*
 * Loads a JSON file from a filesystem path as UTF-8 text and maps it with Gson either to a
 * ConfigFile or to a list of TextContent. Reading failures are converted into LTLException, and
 * the boolean flag picks the status code that matches the file type.
 */
package com.example.ltl;

import com.example.ltl.enums.ExceptionStatusCode;
import com.example.ltl.exceptions.LTLException;
import com.example.ltl.objects.ConfigFile;
import com.example.ltl.objects.TextContent;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ReadJsonFiles {

    /**
     * A null or empty path throws PATH_NULL_OR_EMPTY before the try block, so that code is not
     * replaced below. The read loop runs until end of stream, so the result does not depend on
     * available() reporting the exact file size.
     */
    private String readFile(String path, boolean configFile) {
        if (path == null || path.isEmpty()) {
            throw new LTLException(ExceptionStatusCode.PATH_NULL_OR_EMPTY);
        }
        File file = new File(path);

        try (FileInputStream inputStream = new FileInputStream(file)) {
            // at least one byte, so an empty file reaches end of stream instead of reading zero bytes forever
            byte[] fileBytes = new byte[Math.max(inputStream.available(), 1)];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int bytesRead;
            while ((bytesRead = inputStream.read(fileBytes)) != -1) {
                byteArrayOutputStream.write(fileBytes, 0, bytesRead);
            }

            return new String(byteArrayOutputStream.toByteArray(),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.getMessage();
            if (configFile) {
                throw new LTLException(ExceptionStatusCode.FAILED_READ_CONFIG_FILE);
            } else {
                throw new LTLException(ExceptionStatusCode.FAILED_READ_TEXT_CONTENT);
            }

        }
    }

    public ConfigFile createConfigFile(String filePath) {
        String content = readFile(filePath,true);
        Gson gson = new Gson();
        return gson.fromJson(content, ConfigFile.class);

    }

    public List<TextContent> createListTextContent(String filePath) {
        String content = readFile(filePath,false);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<TextContent> type, so Gson
        // builds TextContent elements rather than generic maps.
        return gson.fromJson(content,new TypeToken<List<TextContent>>(){}.getType());
    }

}
