/*
 * Downloads a URL's content into memory through a Downloader and stores the download's status code
 * in a fresh Outcome. If that code passes a bit test, the bytes go to the subclass's parse, which
 * fills the outcome. Subclasses supply createOutcome and parse, while the final process method
 * fixes the order: create, download, test the code, then parse. Parse failures are reported and
 * recorded as error codes on the outcome instead of being thrown.
 */
package com.cyvotia.app572368.processing;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResponseProcessor {
    private Downloader downloader;

    public ResponseProcessor(Downloader downloader) {
        this.downloader = downloader;
    }

    public abstract Outcome createOutcome();

    /**
     * Use parsed data to fill the outcome.
     */
    public abstract void parse(Outcome outcome, UrlProvider urlProvider, InputStream inputStream)
            throws SAXException, ParserConfigurationException;

    /**
     * Loads data from provided urlProvider, then parses result into outcome.
     */
    public final Outcome process(UrlProvider urlProvider, ResultCallback reporter) {
        Outcome outcome = createOutcome();

        String url = urlProvider.getUrl();

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] data;
            try {
                LoggerModule.getLogger().debug("Writing data to memory buffer");
                // The returned code replaces the outcome's default; if download throws, the
                // finally block still closes the stream and the exception leaves process.
                int code = downloader.download(url, stream, reporter);
                outcome.setCode(code);
                data = stream.toByteArray();
                LoggerModule.getLogger().debug("Data written to memory buffer");
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }

            // Passes only when bit 0x01000000 is set and bit 0x10000000 is clear: 0x01000000
            // passes, while the default 268435456 (0x10000000) fails; on failure the outcome is
            // returned with its download code and nothing is parsed.
            if ((outcome.getCode() & 0x11000000) == 16777216) {

                InputStream inputStream = new ByteArrayInputStream(data);

                try {
                    parse(outcome, urlProvider, inputStream);
                } catch (SAXException e) {
                    // Each code set in these handlers has bit 0x10000000 set, so it would fail the
                    // test above.
                    outcome.setCode(268435729);
                    ErrorReporter.report(e);
                } catch (DOMException e) {
                    outcome.setCode(268435729);
                    ErrorReporter.report(e);
                } catch (ParserConfigurationException e) {
                    outcome.setCode(268439569);
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.logError("Connection failure " + urlProvider.getUrl(), e);
                    outcome.setCode(268435473);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }

            }

            return outcome;
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }
}
