/*
 * Picks one language's text out of a string holding several translations, each wrapped in a tag
 * such as <en>...</en>. The public method reads the pref_language preference, and the private
 * worker returns the text between that language's opening and closing tag. The "default" choice
 * runs the worker again with the device locale's language code. When the tag pair is missing, or
 * the language has no case, the whole input is returned unchanged.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public class Parser {

        /*
         * parsingManager принимает на вход xml код текста, находит в "текущей" (взятой из настроек пользователя)
         * локализации нужный текст и возвращает его. Если в настройках язык не задан ("default"),
         * используется язык текущей локали Android. Если текст для языка не найден, возвращается исходная строка
         *
         * */

        public static String parsingManager(String xml, Context context) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A preference that was never set reads as "default".
                String language = sharedPreferences.getString("pref_language", "default");
                Log.d("qqq", "App lang = " + language);
                return Parser.parser_processing(xml, language);
        }

        /**
         * Each case skips the opening tag by its length (9 for <zh-Hans>, 7 for <ru-RU> and
         * <pt-PT>, 4 for two-letter tags) and stops before the closing tag. With "<en>Hi</en>" and
         * "en", start is 0 and end is 6, so substring(4, 6) gives "Hi". Only the first occurrence
         * of each tag is used.
         */
        private static String parser_processing(String xml, String language) {

                String result = xml;
                int start = -1;
                int startb = -1;
                int end = -1;

                switch (language) {
                        case "zh":
                                start = xml.indexOf("<zh-Hans>");
                                end = xml.indexOf("</zh-Hans>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 9, end);
                                else
                                        result = xml;
                                break;
                        case "en":
                                start = xml.indexOf("<en>");
                                end = xml.indexOf("</en>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 4, end);
                                else
                                        result = xml;
                                break;

                        case "es":
                                start = xml.indexOf("<es>");
                                end = xml.indexOf("</es>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 4, end);
                                else
                                        result = xml;
                                break;
                        case "ru":
                                start = xml.indexOf("<ru-RU>");
                                end = xml.indexOf("</ru-RU>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 7, end);
                                else
                                        result = xml;
                                break;
                        // The code "in" is matched against an <id> tag and, when that pair is
                        // absent, falls back to the <en> text before returning the whole input.
                        case "in":
                                start = xml.indexOf("<id>");
                                end = xml.indexOf("</id>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 4, end);
                                else {
                                        startb = xml.indexOf("<en>");
                                        end = xml.indexOf("</en>");
                                        if ((startb != -1) && (end != -1))
                                                result = xml.substring(startb + 4, end);
                                        else
                                                result = xml;
                                }
                                break;
                        case "pt":
                                start = xml.indexOf("<pt-PT>");
                                end = xml.indexOf("</pt-PT>");
                                if ((start != -1) && (end != -1))
                                        result = xml.substring(start + 7, end);
                                else
                                        result = xml;
                                break;
                        case "default":
                                // The device language goes through the same switch; a code with no
                                // case leaves the full input as the result.
                                result = Parser.parser_processing(xml, Locale.getDefault().getLanguage());
                                break;
                }
                return result;
        }
}
