// Stand-in for the app's backend, which can't be had here: the catalogue and rules it serves,
// read from its data file (stub/backend/catalogue.json on the class path).
package stub.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the data file's contents as public-field objects that Gson fills, mapping snake_case JSON
 * keys to the camelCase fields. Because each scheme's movie field is transient and not read from
 * the file, load sets it afterwards. Lookups scan their list and return the first match or null. A
 * genre collection takes every movie whose genres include its name. clipSeconds gives full_movie
 * as the duration times sixty, and any other clip as the seconds of the first scheme with that
 * clip type. languageName falls back to the code it was given.
 */
public class Catalogue {

    public static class Config {
        public int minVersionCode, latestVersionCode;
        public String latestVersionName, forceUpdateMessage, updateMessage, geolocationBlockMessage;
        public List<String> blockedCountries = new ArrayList<String>();
        public String callerCountry;
    }

    public static class Rental {
        public int daysToStart = 7, hoursToWatch = 48;
    }

    public static class SeedMember {
        public String email, password, firstName, lastName, birthday, gender, phone, city, cityarea, address, facebookUserId;
        public boolean verified;
        public long credits;
    }

    public static class Scheme {
        public long id;
        public String type, clipType, resolution;
        public long credit, discountedCredit, seconds;
        public List<String> platforms;
        public transient Movie movie;

        public long price() {
            return discountedCredit > 0 ? discountedCredit : credit;
        }

        public boolean compatible(String platform) {
            return platforms == null || platforms.contains(platform);
        }
    }

    public static class Movie {
        public long id;
        public String title, titleEn, colour, synopsis, director, mainCast, studio, copyright, censorship;
        public List<String> genres = new ArrayList<String>();
        public long duration, releaseYear;
        public boolean freeTrial;
        public String onShelf, offShelf;
        public List<String> audio = new ArrayList<String>(), subtitles = new ArrayList<String>();
        public List<Scheme> schemes = new ArrayList<Scheme>();

        public Scheme firstScheme(String type) {
            for (Scheme s : schemes) if (s.type.equalsIgnoreCase(type)) return s;
            return null;
        }

        public Scheme clipScheme(String clipType, String resolution) {
            Scheme any = null;
            for (Scheme s : schemes) {
                if (!s.clipType.equalsIgnoreCase(clipType)) continue;
                if (resolution == null || s.resolution.equalsIgnoreCase(resolution)) return s;
                if (any == null) any = s;
            }
            return resolution == null ? any : null;
        }

        /** Length of a clip in seconds: the full movie from its duration, other clips from their scheme. */
        public long clipSeconds(String clipType) {
            if ("full_movie".equalsIgnoreCase(clipType)) return duration * 60;
            Scheme s = clipScheme(clipType, null);
            return s == null ? 0 : s.seconds;
        }
    }

    public static class Collection {
        public long id;
        public String name, menuType;
        public List<Long> movies;
    }

    /** position: "top" or "middle" of the landing page, or "collection-<id>" for a collection's own page. */
    public static class Banner {
        public long id, movieId;
        public String position, type, value, colour;
    }

    public static class Campaign {
        public long id, movieId, priority;
        public String name, desc, effective, expiry, colour;
    }

    public static class SvodPackage {
        public long id, price, days;
        public String name, synopsis, colour;
        public List<Long> movies = new ArrayList<Long>();
    }

    public static class CreditPackage {
        public long id, credits, price;
        public String name;
    }

    public static class Code {
        public String code, name, type, expiry;
        public long amount, movieId, validDays, maxUses;
    }

    public static class Advertisement {
        public String adKey, externalLink, colour;
    }

    public static class Faq {
        public String question, answer;
    }

    public Config config;
    public int deviceLimit;
    public String verificationLink;
    public Rental rental = new Rental();
    public List<SeedMember> members = new ArrayList<SeedMember>();
    public List<Movie> movies = new ArrayList<Movie>();
    public List<Collection> collections = new ArrayList<Collection>();
    public List<Long> homeCollections = new ArrayList<Long>();
    public List<Banner> banners = new ArrayList<Banner>();
    public List<Campaign> campaigns = new ArrayList<Campaign>();
    public List<SvodPackage> svodPackages = new ArrayList<SvodPackage>();
    public List<CreditPackage> creditPackages = new ArrayList<CreditPackage>();
    public String currency;
    public List<Code> redemptionCodes = new ArrayList<Code>();
    public List<Advertisement> advertisements = new ArrayList<Advertisement>();
    public Map<String, String> languages = new LinkedHashMap<String, String>();
    public Map<String, String> pages = new LinkedHashMap<String, String>();
    public List<Faq> faq = new ArrayList<Faq>();

    public static Catalogue load() {
        InputStream in = Catalogue.class.getResourceAsStream("/stub/backend/catalogue.json");
        if (in == null) throw new IllegalStateException("stub/backend/catalogue.json is not on the class path");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try {
            Catalogue c = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
            in.close();
            for (Movie m : c.movies) for (Scheme s : m.schemes) s.movie = m;
            return c;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Movie movie(long id) {
        for (Movie m : movies) if (m.id == id) return m;
        return null;
    }

    public Scheme scheme(long id) {
        for (Movie m : movies) for (Scheme s : m.schemes) if (s.id == id) return s;
        return null;
    }

    public Collection collection(long id) {
        for (Collection c : collections) if (c.id == id) return c;
        return null;
    }

    /** The movies of a collection; a genre collection holds every movie of that genre. */
    public List<Movie> moviesOf(Collection c) {
        List<Movie> list = new ArrayList<Movie>();
        if ("genre".equals(c.menuType)) {
            for (Movie m : movies) if (m.genres.contains(c.name)) list.add(m);
        } else if (c.movies != null) {
            for (long id : c.movies) if (movie(id) != null) list.add(movie(id));
        }
        return list;
    }

    public Campaign campaign(long id) {
        for (Campaign c : campaigns) if (c.id == id) return c;
        return null;
    }

    public SvodPackage svodPackage(long id) {
        for (SvodPackage p : svodPackages) if (p.id == id) return p;
        return null;
    }

    public CreditPackage creditPackage(long id) {
        for (CreditPackage p : creditPackages) if (p.id == id) return p;
        return null;
    }

    public Code code(String text) {
        for (Code c : redemptionCodes) if (c.code.equalsIgnoreCase(text)) return c;
        return null;
    }

    public String languageName(String code) {
        String name = languages.get(code == null ? "" : code.toLowerCase());
        return name == null ? code : name;
    }
}
