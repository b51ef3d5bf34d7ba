/*
 * Manages the local database that holds app settings, endpoints, texts, localized content and
 * default country languages. readConfigFile and readTextContent parse JSON files through
 * ReadJsonFiles and persist the results. The config file yields one App row, then each endpoint
 * with its texts, then the default country languages. The content file yields one Content row per
 * entry. All DAOs come from the AbstractLTLdb instance obtained in the constructor, and the public
 * getters and updaters read and write through them.
 */
package com.example.ltl;

import android.content.Context;

import com.example.ltl.enums.ExceptionStatusCode;
import com.example.ltl.exceptions.LTLException;
import com.example.ltl.objects.App;
import com.example.ltl.objects.ConfigFile;
import com.example.ltl.objects.Content;
import com.example.ltl.objects.DefaultCountryLanguage;
import com.example.ltl.objects.DefaultCountryLanguageConfig;
import com.example.ltl.objects.Endpoint;
import com.example.ltl.objects.EndpointConfig;
import com.example.ltl.objects.Text;
import com.example.ltl.objects.TextContent;
import com.example.ltl.objects.TextIds;
import com.example.ltl.repository.AppDao;
import com.example.ltl.repository.ContentDao;
import com.example.ltl.repository.DefaultCountryLanguageDao;
import com.example.ltl.repository.EndpointDao;
import com.example.ltl.repository.TextDao;
import com.example.ltl.utils.AbstractLTLdb;

import java.util.ArrayList;
import java.util.List;

public class InternalDataManager {

    /**
     * Divisor that turns milliseconds into seconds in timeStamp.
     */
    private final static int TIMESTAMP = 1000;

    private AbstractLTLdb ltldb;
    private AppDao appDao;
    private EndpointDao endpointDao;
    private TextDao textDao;
    private ContentDao contentDao;
    private DefaultCountryLanguageDao defaultCountryLanguageDao;

    public InternalDataManager(Context context){
        ltldb = AbstractLTLdb.getDatabase(context);
        appDao = ltldb.appDao();
        endpointDao = ltldb.endpointDao();
        textDao = ltldb.textDao();
        contentDao = ltldb.contentDao();
        defaultCountryLanguageDao = ltldb.defaultCountryLanguageDao();
    }

//Java methods DB

    private void insertApp(App app) {
        appDao.insert(app);
    }

    private void insertContentList(List<Content> list) {
        contentDao.insert(list);
    }

    private void insertDefaultCountryLanguage(DefaultCountryLanguage f) {
        defaultCountryLanguageDao.insert(f);
    }

    private void insertEndpoint(Endpoint endpoint) {
        endpointDao.insert(endpoint);
    }

    /**
     * The endpoint row is inserted before its texts. Each text is tagged with ec.getEndpointId(),
     * which equals the endpoint's id because createEndpoint copies it. Texts whose id is null or
     * empty are dropped, and the rest go in one batch insert.
     */
    private void insertText(Endpoint endpoint, EndpointConfig ec) {
        insertEndpoint(endpoint);
        List<Text> textList = new ArrayList<Text>();
        for (TextIds z : ec.getTextIds()) {
            Text text = this.createTexts(z, ec.getEndpointId());
            if (text != null)
                textList.add(text);
        }
        insertTexts(textList);
    }

    private void insertTexts(List<Text> textList) {
        textDao.insert(textList);
    }


    /**
     * An invalid general configuration throws INVALID_CONFIG_FILE before anything is inserted.
     * After that, rows are written in order: app, then endpoints with their texts, then default
     * country languages. An endpoint without an id is skipped together with all of its texts.
     */
    private void saveConfigFile(ConfigFile configFile) {
        App app = this.createApp(configFile);
        Endpoint endpoint;
        DefaultCountryLanguage cc;
        if (app == null) {
            throw new LTLException(ExceptionStatusCode.INVALID_CONFIG_FILE);
        }
        this.insertApp(app);
        for (EndpointConfig ec : configFile.getEndpoints()) {
            endpoint = this.createEndpoint(ec, app.getAppId());
            if (endpoint != null)
                this.insertText(endpoint, ec);
        }

        for (DefaultCountryLanguageConfig dc : configFile.getDefaultCountryLanguage()) {
            cc = this.createDefaultCountryLanguageConfig(dc);
            if (cc != null)
                this.insertDefaultCountryLanguage(cc);
        }

    }

    /**
     * Copies each TextContent into a Content row with an update date of 0, then inserts them all
     * in a single batch. Version numbers are copied unchanged.
     */
    private void saveContentText(List<TextContent> textContentList) {
        List<Content> list= new ArrayList<>(textContentList.size());
        Content temp;
        for (TextContent txt : textContentList){
            temp = new Content();
            temp.setContentText(txt.getContent());
            temp.setTextId(txt.getTextId());
            temp.setLanguageId(txt.getLanguage());
            temp.setCountryId(txt.getCountry());
            temp.setMajorVersion(txt.getMajorVersion());
            temp.setMinorVersion(txt.getMinorVersion());
            temp.setUpdateDate(Long.valueOf(0));
            list.add(temp);
        }
        insertContentList(list);
    }


// Methods Helper Configuration

    public void clearDB() {
        ltldb.appDao().deleteAll();
        ltldb.endpointDao().deleteAll();
        ltldb.textDao().deleteAll();
        ltldb.contentDao().deleteAll();
        ltldb.defaultCountryLanguageDao().deleteAll();
    }

    /**
     * Returns null unless the app name is non-empty and both the default language and the default
     * country are non-null. An empty language or country still passes this check. The app name
     * becomes the app id, and the last endpoints update starts at 0.
     */
    public App createApp(ConfigFile configFile) {
        App returnValue = new App();
        if (configFile.getGeneralConfiguration().getAppName() == null ||
                configFile.getGeneralConfiguration().getAppName().isEmpty() ||
                configFile.getGeneralConfiguration().getDefaultLanguage() == null ||
                configFile.getGeneralConfiguration().getDefaultCountry() == null) {
            return null;
        } else {
            returnValue.setAppId(configFile.getGeneralConfiguration().getAppName());
            returnValue.setDefaultMasterLanguage(configFile.getGeneralConfiguration().getDefaultLanguage());
            returnValue.setDefaultMasterCountry(configFile.getGeneralConfiguration().getDefaultCountry());
            returnValue.setCheckContentInterval(configFile.getGeneralConfiguration().getUpdateInterval());
            returnValue.setLastEndpointsUpdate(Long.valueOf(0));
            return returnValue;
        }
    }

    /**
     * Returns null only when the country is missing or empty. The language is copied as is, even
     * if it is null.
     */
    public DefaultCountryLanguage createDefaultCountryLanguageConfig(DefaultCountryLanguageConfig dc) {

        if (dc.getCountry() == null || dc.getCountry().isEmpty()){
            return null;
        }
        DefaultCountryLanguage returnValue = new DefaultCountryLanguage();
        returnValue.setDefaultLanguage(dc.getLanguage());
        returnValue.setCountryId(dc.getCountry());
        return returnValue;
    }

    public Endpoint createEndpoint(EndpointConfig ec, String appId) {
        if (ec.getEndpointId() == null || ec.getEndpointId().isEmpty()){
            return null;
        }

        Endpoint e = new Endpoint();
        e.setEndpointLink(ec.getEndpoint());
        e.setEndpointId(ec.getEndpointId());
        e.setAppId(appId);

        return e;
    }

    /**
     * Returns null for a missing or empty text id. New texts start with the user notification flag
     * cleared.
     */
    public Text createTexts(TextIds z, String endpointId) {
        if(z.getTextId() == null || z.getTextId().isEmpty())
            return null;
        Text t = new Text();
        t.setFormat(z.getFormat());
        t.setEndpointId(endpointId);
        t.setTextId(z.getTextId());
        t.setWarnUserIfUpdated(z.isWarnUserIfUpdated());
        t.setUserNotificationFlag(Boolean.FALSE);
        return t;
    }


//Java Methods CONTENT and UTILS

    public List<Text> getAllText() {
        return textDao.findAll();
    }

    /**
     * Throws NULLABLE_CONTENT_EXCEPTION when the table is empty. Otherwise it returns the first
     * row findAll yields, so with several App rows only that one is used.
     */
    public App getApp() {
        appDao = ltldb.appDao();
        List<App> al = appDao.findAll();
        if (al == null || al.isEmpty())
            throw new LTLException(ExceptionStatusCode.NULLABLE_CONTENT_EXCEPTION);
        return appDao.findAll().get(0);
    }


    /**
     * Every one of textId, country and language must be non-null and non-empty, or
     * INVALID_GET_TEXT_PARAMETERS is thrown. The checkinput flag ensures country is non-null
     * before country.isEmpty() is evaluated. A valid query with no match returns whatever the DAO
     * returns, which callers treat as null for "no content".
     */
    public Content getContent(String textId, String country, String language) {
        boolean checkinput = false;
        Content content;
        contentDao = ltldb.contentDao();
        if (textId != null && !textId.isEmpty() && country != null)
            checkinput = true;
        if (!checkinput || country.isEmpty() || language == null || language.isEmpty()) {
            throw new LTLException(ExceptionStatusCode.INVALID_GET_TEXT_PARAMETERS);
        }
        content = contentDao.findByTextIdAndLocale(textId, country, language);
        return content;
    }

    public Endpoint getEndpoint(String endpointId) {
        return endpointDao.findById(endpointId);
    }

    public List<Endpoint> getEndpointList() {
        return endpointDao.findAll();
    }

    public Text getText(String textId) {
        return textDao.findById(textId);
    }

    public List<Text> getTextList(Endpoint e) {
        return textDao.findByEndpointId(e.getEndpointId());
    }

    /**
     * Reads the texts currently flagged for notification, clears the flag on each and writes them
     * back. The returned list holds the same objects, so callers see the flag already false.
     */
    public List<Text> getTextToNotify(){
        List<Text> list = textDao.findNotification();
        List<Text> returnValue = new ArrayList<>(list.size());

        for(Text txx:list ){
            txx.setUserNotificationFlag(false);
            returnValue.add(txx);
        }
        textDao.update(returnValue);

        return  list;
    }

    public void insertContent(Content content) {
        contentDao.insert(content);
    }


    public void readConfigFile(String path) {
        ConfigFile file = new ReadJsonFiles().createConfigFile(path);
        this.saveConfigFile(file);
    }

    public void readTextContent(String path) {
        List<TextContent> listTxx = new ReadJsonFiles().createListTextContent(path);
        this.saveContentText(listTxx);
    }



    /**
     * Whole seconds since the epoch, truncated; for example, 12345 ms gives 12.
     */
    public Long timeStamp(){
        return System.currentTimeMillis() / TIMESTAMP;
    }

    public void updateApp(App app) {
        appDao.update(app);
    }

    public void updateContent(Content content) {
        contentDao.update(content);
    }

    public void updateText(Text text) {
        textDao.update(text);
    }

}
