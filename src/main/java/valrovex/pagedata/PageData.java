/*
 * Carries one page's or one word's values between server replies, the screens and JSON in a single
 * mutable object whose public fields are the state itself, so direct field access and the get and
 * set methods read and write the same values. Accessors exist for only some fields, and a few
 * properties use another field's storage: getPinned and setPinned use pinned2, getFavState and
 * setFavState use starFlag, and getFavFlag reads favorite. Nested types describe the entries of
 * its lists (Item, Piece, Exercise) and the helper objects held in transient fields. Nothing here
 * validates or copies: list setters keep the caller's reference and list getters return the live
 * lists.
 */
package valrovex.pagedata;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for one page's values. Every field is public and can also be reached through its
 * accessors where they exist, so both paths read and write the same state.
 */
public class PageData {

    /**
     * Every String field of this class starts as null, and each getter returns exactly what was
     * stored, so callers see null for any value the page never received.
     */
    public String alias;
    public String author;
    /**
     * order, count, prefix, viewCount and stamp have no accessor in this class, so code that uses
     * them reads and writes the fields directly; the int ones start at 0.
     */
    public int order;
    public int count;
    public String heading;
    /**
     * The Boolean wrapper fields (enabled, starred, pinned2, hasCover, locked) start as null. Null
     * means unset, which is different from false, and unboxing an unset value throws
     * NullPointerException.
     */
    public Boolean enabled;
    /**
     * starred has both getStarred and setStarred; setStarred(null) puts it back in the unset
     * state, while a stored Boolean.FALSE stays distinct from that state.
     */
    public Boolean starred;
    /**
     * The property is called "pinned" in getPinned and setPinned but is stored here. Renaming this
     * field means changing both accessors.
     */
    public Boolean pinned2;
    public String prefix;
    public String link;
    public String label;
    public String body;
    public String shortTitle;
    public String title;
    /**
     * The int fields start at 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    public int level = 0;
    /**
     * Unlike tags and pieces, items starts as null, so getItems returns null until setItems is
     * called or the field is assigned.
     */
    public List<Item> items;
    public Boolean hasCover;
    public String sectionTitle;
    public String name;
    public String fullTitle;
    /**
     * tags and pieces start as empty lists, so their getters return non-null unless a caller
     * assigns null to the public field.
     */
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<Piece> pieces = new ArrayList<>();
    public String caption;
    public String category;
    public String type;
    public String pageUrl;
    public String date;
    public String altTitle;
    public String subtitle;
    public String subheading;
    public String code;
    public String footer;
    public int viewCount = 0;
    public int progress = 0;
    public int rank = 0;
    public String icon;
    /**
     * getResources returns this field and there is no setter, so it stays null until the public
     * field is assigned directly.
     */
    public Resources2 resources;
    public String subject;
    public Boolean locked;
    public String sourceName;
    public String url;
    public String summary;
    public String key;
    /**
     * size, level, progress, rank, pageCount and position all have a getter and a setter, and each
     * setter stores the int exactly as passed.
     */
    public int size = 0;
    public String note;
    public String tip;
    public String detail;
    public String displayAuthor;
    public int pageCount = 0;
    public int position = 0;
    public String stamp;

    public String getAuthor() {
        return author;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the value without checking it, so level can hold any int: setLevel(-1) makes
     * getLevel() return -1.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHasCover(Boolean hasCover) {
        this.hasCover = hasCover;
    }

    /**
     * shortTitle, title, fullTitle, altTitle and sectionTitle are separate fields, and setting one
     * never fills another, so a page with only title set still returns null here.
     */
    public String getShortTitle() {
        return shortTitle;
    }

    public String getKey() {
        return key;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Returns the live list held by this object. Adding to or removing from the result changes
     * this page.
     */
    public ArrayList<Piece> getPieces() {
        return pieces;
    }

    /**
     * On a freshly built page a loop such as for (Item i : page.getItems()) throws
     * NullPointerException, so callers need a null check until items has been set.
     */
    public List<Item> getItems() {
        return items;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public String getCode() {
        return code;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * url, pageUrl and link are independent fields with their own accessors; nothing copies one
     * into another, so each must be set on its own.
     */
    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public int getLevel() {
        return level;
    }

    public int getSize() {
        return size;
    }

    public void ignoreText(String text) {
    }

    public void ignoreNote(String text) {
    }

    public int getPageCount() {
        return pageCount;
    }

    public void ignoreValue(String value) {
    }

    /**
     * Returns the live list, so callers that edit it change this page's tags directly.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getIcon() {
        return icon;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * pageCount and position are stored independently and nothing relates them, so the class
     * accepts a position that is larger than pageCount.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTip() {
        return tip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Public field with no accessor in this class. It is only reached directly.
     */
    public String text;

    public Boolean getStarred() {
        return starred;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * May return null when pinned was never set.
     */
    public Boolean getPinned() {
        return pinned2;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public int getRank() {
        return rank;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * Writes pinned2, the field behind the "pinned" property.
     */
    public void setPinned(Boolean pinned) {
        this.pinned2 = pinned;
    }

    public String getDate() {
        return date;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Public field, also reached through getExtra and setExtra. It is separate from Item.extra,
     * which has its own accessors.
     */
    public String extra;

    public String getAltTitle() {
        return altTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFooter() {
        return footer;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAlias() {
        return alias;
    }

    public String getHeading() {
        return heading;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public Resources2 getResources() {
        return resources;
    }

    public String getName() {
        return name;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list reference as given. Later changes the caller makes to that list
     * also appear here, and passing null puts items back in the unset state.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Takes the wrapper type, so setEnabled(null) is accepted and clears the value; getEnabled
     * then returns null again, and the same holds for setLocked and setHasCover.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getHasCover() {
        return hasCover;
    }

    public String getBody() {
        return body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Word identity. The ids are numeric strings; which of them a word carries depends on the reply
     * it came from.
     */
    public String id;
    /**
     * wordId, wordKey, wordNo and unitId have both a getter and a setter; id, bookId, paperId and
     * bookName have setters only; itemId, sourceId, recordId, categoryId, openid, unid, quizId and
     * writeTaskId have getters only.
     */
    public String wordId;
    public String wordKey;
    public String wordNo;
    public String unitId;
    public String bookId;
    public String itemId;
    public String sourceId;
    public String recordId;
    public String categoryId;
    public String openid;
    public String unid;
    public String quizId;
    public String writeTaskId;
    public String paperId;
    public String bookName;

    /**
     * The headword and its texts. Chinese texts may hold '#' marks and "<br>" breaks.
     */
    public String word;
    public String words;
    public String meaning;
    public String meaningText;
    public String means;
    public String content;
    public String explain;
    public String syllable;
    public String chinese;
    public String translation;
    public String definition;
    public String html;
    public String sentenceHtml;
    public String mutiReadings;
    public String wordFix;
    public String wordFix2;

    /**
     * Phonetics.
     */
    public String phonetic;
    public String phoneticUk;
    public String phoneticUs;
    public String usPhonetic;
    public String altPhonetic;
    public String usText;
    public String symbol;
    public String tag;
    public String tagCn;
    public String pronounce;
    public String pronunciation;

    /**
     * Examples, phrases and usage notes. Multi-part texts are separated by "\r\n" or "<br>".
     */
    public String example;
    public String exampleEn;
    public String exampleCn;
    public String exampleAudio;
    public String phrase;
    public String phrases;
    public String phraseAudio;
    public String sentence;
    public String sentences;
    public String sentenceRaw;
    public String sample;
    public String usage;
    public String usages;
    public String usageTranslation;
    public String usageNote;
    public String grammar;
    public String grammarTranslation;
    public String grammarNote;
    public String speakingNote;
    public String writingNote;
    public String excerpt;
    public String root;
    public String related;
    public String wordTree;
    public String tools;
    public String tools2;
    public String toolbar2;
    public String forms;
    public String nceSentences;
    public String dianduSentences;

    /**
     * Synonyms, related words and analysis. The raw texts come with the word; the lists are filled by
     * the word screens from them and start empty.
     */
    public String synonym;
    public String synonymRaw;
    public String synonymText;
    public List<String> synonymList = new ArrayList<>();
    public List<String> tongyiciList = new ArrayList<>();
    public String tongyi;
    public String tongleici;
    public List<TongleiciItem> tongleiciItems = new ArrayList<>();
    public List<WordMeaning> meanings = new ArrayList<>();
    public String similarText;
    public String analysis;
    public String discrimination;
    public String bianxi;
    public String dapei;
    public String fanyi;
    public String fanyici;
    public String zhuji;
    public String pinxie;
    /**
     * similarId, tongleiciId, analysisCount and similarCount start at 0 and have no accessors, so
     * they are only reached as fields.
     */
    public int similarId;
    public int tongleiciId;
    public int analysisCount;
    public int similarCount;

    /**
     * Media file names, and the base or proxy addresses they are fetched through. Several names of
     * one kind are separated by "\r\n".
     */
    public String audio;
    public String audio0;
    public String audio1;
    public String audio2;
    public String audioAlt;
    public String audioList;
    public String dianduAudio;
    public String wordAudio;
    public String sentenceAudio;
    public String sentenceMp3;
    public String mp3Names;
    public String altAudio;
    public String altAudioText;
    public String imageName;
    public String imageFile;
    public String videoName;
    public String videoFile;
    public String video2;
    public String relativeVideo;
    public String cover;
    public String audioUrl;
    public String audioUrlAlt;
    public String audioBaseUrl;
    public String audioBaseUrl2;
    public String audioProxy;
    public String audioProxy2;
    public String audioProxy0;
    public String audioProxy1;
    public String imageProxy;
    public String imageUrl;
    public String videoProxy;
    public String videoNames;
    public String unidList;
    public String sentenceProxy;
    public String wordAudioBaseUrl;
    public String sentenceAudioBaseUrl;
    public String ukAudio;
    public String usAudio;
    public String pronunciationAudio;
    public String pic;
    public String video;

    /**
     * Learning progress: stars (0 to 3) per exercise and the states the server keeps for the word.
     */
    public int star;
    /**
     * starString is a separate text copy of the star count: setStar writes only star, and saveStar
     * or setStarString write only starString, so nothing keeps the two equal. secondStar with
     * secondStarString and thirdStar with thirdStarString are paired the same way, and those two
     * text forms have getters but no setters.
     */
    public String starString;
    public int secondStar;
    public String secondStarString;
    public int thirdStar;
    public String thirdStarString;
    /**
     * starLevel, readStar, listenStar, exerciseStatus and testStatus have getters only;
     * spokenCount, spokenFlag and index have setters only; wordLevel, stage, goal and display have
     * no accessor at all.
     */
    public int starLevel;
    public int readStar;
    public int listenStar;
    public int exerciseStatus;
    public int testStatus;
    public int spokenCount;
    public int spokenFlag;
    public int index;
    public int wordLevel;
    public int stage;
    public int goal;
    public int display;
    /**
     * readLevel, listenLevel and speakLevel have getters but no setters, so they change only when
     * the public fields are assigned.
     */
    public String readLevel;
    public String listenLevel;
    public String speakLevel;
    public String starFlag;
    /**
     * favorite is read through both getFavorite and getFavFlag and written by setFavorite, so a
     * value stored once shows under both getter names.
     */
    public String favorite;
    public String collected;
    public String spoken;
    public String spokenId;
    public String exerciseId;
    public String testId;
    public String orderNo;
    public String wordRank;
    public String nstatus;
    public String lstatus;

    /**
     * Display and award flags. The Boolean ones start as null, which means not set (an award not yet
     * shown).
     */
    public boolean showMeaning;
    public boolean showPhonetic;
    public boolean checked;
    public boolean visible;
    public boolean expanded;
    public boolean selectMode;
    public boolean readDone;
    public boolean reviewDone;
    public Boolean selected;
    public Boolean awardFlag;
    public Boolean subAwardFlag;
    public Boolean spellAward;
    public Boolean extraAward;

    /**
     * The word's exercises, matched to it by word id. Starts as null.
     */
    public List<Exercise> exercises;

    /**
     * Helpers that take over loading or playing a word's media from the screens when present. A
     * word built from a reply has none, so these stay null and are not part of the JSON form.
     */
    public transient LocalAudio localAudio;
    public transient SubItem subItem;
    public transient AliAuth aliAuth;
    public transient PendingTask pendingTask;

    public void setId(String id) {
        this.id = id;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public String getWordNo() {
        return wordNo;
    }

    public void setWordNo(String wordNo) {
        this.wordNo = wordNo;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnid() {
        return unid;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getWriteTaskId() {
        return writeTaskId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaningText() {
        return meaningText;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getSyllable() {
        return syllable;
    }

    public void setSyllable(String syllable) {
        this.syllable = syllable;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getTranslation() {
        return translation;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setSentenceHtml(String sentenceHtml) {
        this.sentenceHtml = sentenceHtml;
    }

    public void setMutiReadings(String mutiReadings) {
        this.mutiReadings = mutiReadings;
    }

    public void setWordFix2(String wordFix2) {
        this.wordFix2 = wordFix2;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setPhoneticUk(String phoneticUk) {
        this.phoneticUk = phoneticUk;
    }

    public void setPhoneticUs(String phoneticUs) {
        this.phoneticUs = phoneticUs;
    }

    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }

    public void setAltPhonetic(String altPhonetic) {
        this.altPhonetic = altPhonetic;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagCn(String tagCn) {
        this.tagCn = tagCn;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setExampleEn(String exampleEn) {
        this.exampleEn = exampleEn;
    }

    public void setExampleAudio(String exampleAudio) {
        this.exampleAudio = exampleAudio;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPhrases(String phrases) {
        this.phrases = phrases;
    }

    public void setPhraseAudio(String phraseAudio) {
        this.phraseAudio = phraseAudio;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSentences() {
        return sentences;
    }

    public String getSentenceRaw() {
        return sentenceRaw;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public void setUsageTranslation(String usageTranslation) {
        this.usageTranslation = usageTranslation;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public void setGrammarTranslation(String grammarTranslation) {
        this.grammarTranslation = grammarTranslation;
    }

    public void setSpeakingNote(String speakingNote) {
        this.speakingNote = speakingNote;
    }

    public void setWritingNote(String writingNote) {
        this.writingNote = writingNote;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public void setWordTree(String wordTree) {
        this.wordTree = wordTree;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public void setTools2(String tools2) {
        this.tools2 = tools2;
    }

    public String getNceSentences() {
        return nceSentences;
    }

    public String getDianduSentences() {
        return dianduSentences;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    public String getSynonymRaw() {
        return synonymRaw;
    }

    public String getSynonymText() {
        return synonymText;
    }

    public void setSynonymText(String synonymText) {
        this.synonymText = synonymText;
    }

    /**
     * Returns the live list rather than a copy, as do getTongyiciList, getTongleiciItems and
     * getMeanings; none of the four has a setter, so the list object itself changes only when the
     * public field is reassigned.
     */
    public List<String> getSynonymList() {
        return synonymList;
    }

    public List<String> getTongyiciList() {
        return tongyiciList;
    }

    public String getTongyi() {
        return tongyi;
    }

    public void setTongyi(String tongyi) {
        this.tongyi = tongyi;
    }

    public String getTongleici() {
        return tongleici;
    }

    public List<TongleiciItem> getTongleiciItems() {
        return tongleiciItems;
    }

    public List<WordMeaning> getMeanings() {
        return meanings;
    }

    public String getSimilarText() {
        return similarText;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getDiscrimination() {
        return discrimination;
    }

    public String getBianxi() {
        return bianxi;
    }

    public String getDapei() {
        return dapei;
    }

    public String getFanyi() {
        return fanyi;
    }

    public String getFanyici() {
        return fanyici;
    }

    public String getZhuji() {
        return zhuji;
    }

    public String getPinxie() {
        return pinxie;
    }

    /**
     * Returns the stored text as is; when it holds several names separated by "\r\n", splitting is
     * left to the caller, so "a.mp3\r\nb.mp3" comes back as one string.
     */
    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio0() {
        return audio0;
    }

    public String getAudio1() {
        return audio1;
    }

    public String getAudio2() {
        return audio2;
    }

    public String getAudioAlt() {
        return audioAlt;
    }

    public String getAudioList() {
        return audioList;
    }

    public String getDianduAudio() {
        return dianduAudio;
    }

    public String getWordAudio() {
        return wordAudio;
    }

    public String getSentenceAudio() {
        return sentenceAudio;
    }

    /**
     * sentenceAudio and sentenceMp3 are separate fields; setting this one leaves getSentenceMp3
     * unchanged.
     */
    public void setSentenceAudio(String sentenceAudio) {
        this.sentenceAudio = sentenceAudio;
    }

    public String getSentenceMp3() {
        return sentenceMp3;
    }

    public String getMp3Names() {
        return mp3Names;
    }

    public void setAltAudio(String altAudio) {
        this.altAudio = altAudio;
    }

    public void setAltAudioText(String altAudioText) {
        this.altAudioText = altAudioText;
    }

    /**
     * imageName and imageFile, like videoName and videoFile, are separate fields with getters
     * only; neither is derived from the other.
     */
    public String getImageName() {
        return imageName;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public void setRelativeVideo(String relativeVideo) {
        this.relativeVideo = relativeVideo;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStar() {
        return star;
    }

    /**
     * Stores whatever int it is given; nothing here limits it to the 0 to 3 range, so setStar(5)
     * makes getStar() return 5, and starString is left as it was.
     */
    public void setStar(int star) {
        this.star = star;
    }

    public String getStarString() {
        return starString;
    }

    public void setStarString(String starString) {
        this.starString = starString;
    }

    public int getSecondStar() {
        return secondStar;
    }

    public void setSecondStar(int secondStar) {
        this.secondStar = secondStar;
    }

    public String getSecondStarString() {
        return secondStarString;
    }

    public int getThirdStar() {
        return thirdStar;
    }

    public void setThirdStar(int thirdStar) {
        this.thirdStar = thirdStar;
    }

    public String getThirdStarString() {
        return thirdStarString;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getReadStar() {
        return readStar;
    }

    public int getListenStar() {
        return listenStar;
    }

    public int getExerciseStatus() {
        return exerciseStatus;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public void setSpokenCount(int spokenCount) {
        this.spokenCount = spokenCount;
    }

    public void setSpokenFlag(int spokenFlag) {
        this.spokenFlag = spokenFlag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getReadLevel() {
        return readLevel;
    }

    public String getListenLevel() {
        return listenLevel;
    }

    public String getSpeakLevel() {
        return speakLevel;
    }

    public String getStarFlag() {
        return starFlag;
    }

    /**
     * Writes the same field as setFavState, so whichever of the two runs last decides what both
     * getStarFlag and getFavState return.
     */
    public void setStarFlag(String starFlag) {
        this.starFlag = starFlag;
    }

    /** The fuller detail page's name for favorite, which its handlers set. */
    public String getFavFlag() {
        return favorite;
    }

    /** The spell page's name for starFlag: one flag, so a star set on one page shows on the other. */
    public String getFavState() {
        return starFlag;
    }

    public void setFavState(String favState) {
        this.starFlag = favState;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setSpoken(String spoken) {
        this.spoken = spoken;
    }

    public String getSpokenId() {
        return spokenId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getTestId() {
        return testId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setWordRank(String wordRank) {
        this.wordRank = wordRank;
    }

    public void setNstatus(String nstatus) {
        this.nstatus = nstatus;
    }

    public void setLstatus(String lstatus) {
        this.lstatus = lstatus;
    }

    public void setShowMeaning(boolean showMeaning) {
        this.showMeaning = showMeaning;
    }

    public void setShowPhonetic(boolean showPhonetic) {
        this.showPhonetic = showPhonetic;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Named with get rather than is, so bean-style tools that look for isReadDone on a primitive
     * boolean find this pair under the readDone property through getReadDone and setReadDone.
     */
    public boolean getReadDone() {
        return readDone;
    }

    public void setReadDone(boolean readDone) {
        this.readDone = readDone;
    }

    public boolean getReviewDone() {
        return reviewDone;
    }

    public void setReviewDone(boolean reviewDone) {
        this.reviewDone = reviewDone;
    }

    /**
     * Returns the Boolean as stored, so if (page.isSelected()) throws NullPointerException while
     * selected is null; Boolean.TRUE.equals(page.isSelected()) treats null as not selected.
     */
    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getAwardFlag() {
        return awardFlag;
    }

    /**
     * Accepts null, which returns awardFlag to the not-set state; subAwardFlag behaves the same
     * through setSubAwardFlag.
     */
    public void setAwardFlag(Boolean awardFlag) {
        this.awardFlag = awardFlag;
    }

    public Boolean getSubAwardFlag() {
        return subAwardFlag;
    }

    public void setSubAwardFlag(Boolean subAwardFlag) {
        this.subAwardFlag = subAwardFlag;
    }

    /**
     * There is no setSpellAward; markSpellDone writes this field, and getSpellAward returns null
     * only before that call or after a direct assignment of null.
     */
    public Boolean getSpellAward() {
        return spellAward;
    }

    /**
     * Written by markExtraDone; like getSpellAward, it returns null until that runs and
     * Boolean.TRUE or Boolean.FALSE afterwards.
     */
    public Boolean getExtraAward() {
        return extraAward;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    /**
     * Stores the caller's list as given.
     */
    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    /**
     * Stores the star count as text, e.g. "3".
     */
    public void saveStar(String star) {
        // Only starString changes and star keeps its value, so after setStar(1) and then
        // saveStar("3"), getStar() returns 1 while getStarString() returns "3".
        this.starString = star;
    }

    /**
     * Records that the spelling award has been shown.
     */
    public void markSpellDone(boolean done) {
        // The boolean argument is boxed, so spellAward becomes Boolean.TRUE or Boolean.FALSE;
        // markSpellDone(false) therefore leaves a non-null false, which differs from the null of a
        // word whose award was never recorded.
        this.spellAward = done;
    }

    /**
     * Records that the extra award has been shown.
     */
    public void markExtraDone(boolean done) {
        this.extraAward = done;
    }

    /**
     * The record holds no loader for the spoken, exercise and test data, so these three do
     * nothing.
     */
    public void loadSpoken(int spokenId) {
    }

    public void loadExercise(int exerciseId) {
    }

    public void loadTest(int testId) {
    }

    /**
     * The class has no setter for localAudio, subItem, aliAuth or pendingTask, so these four
     * getters return null unless the public field was assigned directly.
     */
    public LocalAudio getLocalAudio() {
        return localAudio;
    }

    public SubItem getSubItem() {
        return subItem;
    }

    public AliAuth getAliAuth() {
        return aliAuth;
    }

    public PendingTask getPendingTask() {
        return pendingTask;
    }

    /**
     * One entry of a page's items list. Getters return null for any field that has not been set.
     */
    public static class Item {

        /**
         * Item's text, style, caption, image, badge, name, link and extra each have a getter and a
         * setter that stores the value; note and label have no getter.
         */
        public String text;
        public String style;
        public String caption;
        public String image;
        public String badge;
        public String note;
        public String name;
        public String link;
        public String extra;
        public String label;

        public String getBadge() {
            return badge;
        }

        public void setHidden(String hidden) {
        }

        public String getCaption() {
            return caption;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtra() {
            return extra;
        }

        public String getStyle() {
            return style;
        }

        public String getLink() {
            return link;
        }

        public void setNote(String note) {
        }

        /**
         * Stores the value as given, and null is accepted.
         */
        public void setLink(String link) {
            this.link = link;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setSpare(String spare) {
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getImage() {
            return image;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }
    }

    public static class Resources2 {

        public Theme getTheme() {
            throw null;
        }

        public Section getSection() {
            throw null;
        }

        public Image getImage() {
            throw null;
        }

        public Badge getBadge() {
            throw null;
        }

        public Footer getFooter() {
            throw null;
        }

        public Hint getHint() {
            throw null;
        }

        public static class Theme {
        }

        public static class Section {
        }

        public static class Image {
        }

        public static class Badge {
        }

        public static class Footer {
        }

        public static class Hint {
        }
    }

    /**
     * Element type of the pieces list; it carries no values.
     */
    public static class Piece {
    }

    /**
     * One exercise of a word. The content holds two parts separated by "^" ("question^translation"
     * or "word^meaning"), and the answer may start with the right option's index. Getters return
     * null for any value that has not been set.
     */
    public static class Exercise {

        public String blankId;
        public String wordId;
        public String type;
        public String word;
        public String meaning;
        public String sentence;
        public String translation;
        /**
         * Exercise.index is text and unrelated to the int index of the enclosing class, so setting
         * one never affects the other.
         */
        public String index;
        public String example;
        public String hint;
        public String question;
        /**
         * content, answer, options, imageFiles and audio have getters but no setters, so they are
         * filled by assigning the public fields.
         */
        public String content;
        public String answer;
        /**
         * userAnswer, blankId, type, index and sentence have setters but no getters, while
         * example, hint, audioUrl, proxyPath and imageUrls have no accessor at all.
         */
        public String userAnswer;
        public String audio;
        public String audioUrl;
        public String proxyPath;
        public String imageFiles;
        public String imageUrls;
        public String options;

        public void setBlankId(String blankId) {
            this.blankId = blankId;
        }

        public String getWordId() {
            return wordId;
        }

        /**
         * Nothing in this class compares this value with the enclosing word's wordId; setExercises
         * stores whatever list it is given.
         */
        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getMeaning() {
            return meaning;
        }

        public void setMeaning(String meaning) {
            this.meaning = meaning;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        /**
         * The exercise's audio file name.
         */
        public String getAudio() {
            return audio;
        }

        /**
         * Same value as getAudio().
         */
        @JSONField(serialize = false, deserialize = false)
        public String getAudioFile() {
            // The JSONField annotation keeps fastjson from turning this getter into an audioFile
            // property of its own, so the JSON form carries the file name once, under audio.
            return audio;
        }

        public String getImageFiles() {
            return imageFiles;
        }

        public String getOptions() {
            return options;
        }
    }

    /**
     * Plays a word's audio from a local source.
     */
    public static class LocalAudio {

        public void playFile() {
        }

        public void playUrl() {
        }

        public void playPreview() {
        }
    }

    /**
     * Loads a word's media and sentences for the detail page.
     */
    public static class SubItem {

        public void loadVideo() {
        }

        public void loadImage() {
        }

        public void loadSentenceAudio() {
        }

        public void loadSentenceText() {
        }

        public void playAudio1() {
        }

        public void playAudio2() {
        }
    }

    /**
     * Fetches a word's media through an authorised source.
     */
    public static class AliAuth {

        public void fetchVideo() {
        }

        public void fetchImage() {
        }

        public void fetchNceAudio() {
        }

        public void fetchDianduAudio() {
        }

        public void fetchAudio0() {
        }

        public void fetchAudio1() {
        }
    }

    /**
     * A task still to be handled for the word before the spelling page may go on.
     */
    public static class PendingTask {

        public void check() {
        }
    }
}
