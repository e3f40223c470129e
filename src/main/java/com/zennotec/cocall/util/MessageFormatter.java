/*
 * Turns chat message models into display forms: HTML-escaped strings with inline face images,
 * plain-text previews with bracketed placeholders, and ChatRecord objects split into text and
 * media segments for rendering. Each string path walks a template string alongside an ordered list
 * of rich elements whose positions index into that template. It cuts the template into fragments
 * and emits one replacement per recognised element. toChatRecord chains toLocalMessage, which
 * copies a MessageEnvelope into a TaskRecord, with buildChatRecord, which lays that record out as
 * segments. buildDisplayText also leaves its last result in the three static fields, and two
 * helpers turn timestamps into short relative labels.
 */
package com.zennotec.cocall.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.google.common.escape.Escaper;
import com.google.common.html.HtmlEscapers;
import com.orhanobut.logger.Logger;
import com.zennotec.cocall.base.R;
import com.zennotec.cocall.model.http.message.MessageEnvelope;
import com.zennotec.cocall.model.http.message.RichContent;
import com.zennotec.cocall.model.http.message.RichElement;
import com.zennotec.cocall.model.chat.ContactCard;
import com.zennotec.cocall.model.chat.ItemGroup;
import com.zennotec.cocall.model.chat.TaskRecord;
import com.zennotec.cocall.model.pojo.ChatRecord;
import com.zennotec.cocall.model.pojo.ChatRecord.TextSegment;
import com.zennotec.cocall.model.pojo.MsgRichEl;
import com.zennotec.cocall.model.dto.ChatMessage;
import com.zennotec.cocall.model.dto.ChatMessage.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MessageFormatter {
    /**
     * Last formatted text written by buildDisplayText; it is shared static state, overwritten by
     * each call that has rich elements and left as is when there are none.
     */
    public static String formattedText;
    /**
     * The unformatted template of the record last formatted by buildDisplayText.
     */
    public static String rawContent;
    /**
     * Rich elements of that same record, as returned by its getRichElements.
     */
    public static List<MsgRichEl> richEls;

    /**
     * Builds HTML from a RichContent: text between elements is escaped, face elements become img
     * tags and other known types become bracketed placeholders. Positions from getPos are absolute
     * indices into the original content and are expected in ascending order. Any exception, such
     * as a null element type failing equals, is logged and turns into an empty string.
     */
    public static String escapeMessageHtml(RichContent richContent) {
        try {
            Escaper escaper = HtmlEscapers.htmlEscaper();
            List<RichElement> els = richContent.getRichEls();
            if (els == null || els.isEmpty()) {
                // With no elements the whole content is escaped as one piece.
                return escaper.escape(richContent.getContent());
            }

            List<String> replacements = new ArrayList<>();
            List<String> fragments = new ArrayList<>();

            String text = richContent.getContent();
            if (text == null) {
                text = "";
            }
            int length2 = text.length();

            // offset is the absolute index where the remaining text begins, so pos minus offset
            // gives how far to cut into it. Example: content "ab cd" with elements at 2 and 4 cuts
            // "ab" (len 2), then " c" (len 4 - 2), leaving "d" as the remainder.
            int offset = 0;
            for (RichElement el : els) {
                int pos = el.getPos();
                String type = el.getType();
                if (type.equals("face")) {
                    String url = el.getContent();
                    // The face asset name is the element content after a prefix as long as "/";
                    // the name is escaped before it goes into the src attribute.
                    String assetName = StringUtils.substringFrom(url, "/".length());
                    replacements.add("<img src='" + escaper.escape(assetName) + "'>");
                } else if (type.equals("pic")) {
                    replacements.add("[图片]");
                } else if (type.equals("voice")) {
                    replacements.add("[语音]");
                } else if (type.equals("reply")) {
                    replacements.add("[引用]");
                } else {
                    Logger.w("unknown rich el type: %s", el.getType());
                    // Unknown types are skipped before any cut, so fragments and replacements stay
                    // the same length and the skipped element's slot stays inside the remaining
                    // text.
                    continue;
                }

                int len = pos - offset;
                fragments.add(StringUtils.substring(text, 0, len));
                text = StringUtils.substringFrom(text, len);
                offset = pos;
            }

            // Capacity is only a sizing hint: the text length plus six characters per element.
            StringBuilder sb = new StringBuilder(length2 + els.size() * 6);
            for (int i = 0, n = fragments.size(); i < n; ++i) {
                sb.append(escaper.escape(fragments.get(i)));
                sb.append(replacements.get(i));
            }
            // Text after the last recognised element, escaped like the fragments.
            sb.append(escaper.escape(text)); // remaining

            return sb.toString();
        } catch (Exception e) {
            Logger.e(e, "msg convert fail");
            return "";
        }
    }

    /**
     * Prefixes an img tag naming a status icon: status 1 gets the sending icon, 2 the failed icon,
     * and any other value returns the text unchanged.
     */
    private static String addStatusIcon(String text, int status) {
        if (1 == status) {
            return "<img src='" + "ic_msg_sending" + "'>" + text;
        } else if (2 == status) {
            return "<img src='" + "ic_msg_failed" + "'>" + text;
        }

        return text;
    }

    /**
     * Same cutting as escapeMessageHtml but over a TaskRecord: the owner ItemGroup's group name is
     * the template, its items are the elements with getRank as position, and "file" items are
     * recognised as well. The record's status icon is added on both the empty and the rich path.
     */
    public static String toHtmlWithStatus(TaskRecord msg) {
        try {
            Escaper escaper = HtmlEscapers.htmlEscaper();
            ItemGroup localContent = msg.getOwner();
            List<ContactCard> els = localContent.getItems();
            int msgStatus = msg.getStatus();
            if (els == null || els.isEmpty()) {
                String groupName = localContent.getGroupName();
                // A null group name is escaped as an empty string so the status icon still shows.
                return addStatusIcon(escaper.escape(groupName == null ? "" : groupName), msgStatus);
            }

            List<String> replacements = new ArrayList<>();
            List<String> fragments = new ArrayList<>();

            String text = localContent.getGroupName();
            if (text == null) {
                text = "";
            }
            int length2 = text.length();

            int offset = 0;
            for (ContactCard el : els) {
                int pos = el.getRank();
                String type = el.getType();
                if (type.equals("face")) {
                    String url = el.getContent();
                    String assetName = StringUtils.substringFrom(url, "/".length());
                    replacements.add("<img src='" + escaper.escape(assetName) + "'>");
                } else if (type.equals("pic")) {
                    replacements.add("[图片]");
                } else if (type.equals("voice")) {
                    replacements.add("[语音]");
                } else if (type.equals("reply")) {
                    replacements.add("[引用]");
                } else if (type.equals("file")) {
                    replacements.add("[文件]");
                } else {
                    Logger.w("unknown rich el type: %s", el.getType());
                    continue;
                }

                int len = pos - offset;
                fragments.add(StringUtils.substring(text, 0, len));
                text = StringUtils.substringFrom(text, len);
                offset = pos;
            }

            StringBuilder sb = new StringBuilder(length2 + els.size() * 6);
            for (int i = 0, n = fragments.size(); i < n; ++i) {
                sb.append(escaper.escape(fragments.get(i)));
                sb.append(replacements.get(i));
            }
            sb.append(escaper.escape(text)); // remaining

            return addStatusIcon(sb.toString(), msgStatus);
        } catch (Exception e) {
            Logger.e(e, "msg convert fail");
            return "";
        }
    }

    /**
     * Plain-text preview of a MessageContent: nothing is escaped and face elements become a
     * placeholder instead of an image. With no elements the content is returned as is, which can
     * be null because the null check below only guards the rich path.
     */
    public static String toPlainText(MessageContent msgContent) {
        try {
            List<ChatMessage.RichElement> els = msgContent.getRichElements();
            if (els == null || els.isEmpty()) {
                return msgContent.getContent();
            }

            List<String> replacements = new ArrayList<>();
            List<String> fragments = new ArrayList<>();

            String text = msgContent.getContent();
            if (text == null) {
                text = "";
            }
            int length2 = text.length();

            int offset = 0;
            for (ChatMessage.RichElement el : els) {
                int pos = el.getPosition();
                String type = el.getType();
                if (type.equals("face")) {
                    replacements.add("[表情]");
                } else if (type.equals("pic")) {
                    replacements.add("[图片]");
                } else if (type.equals("voice")) {
                    replacements.add("[语音]");
                } else if (type.equals("reply")) {
                    replacements.add("[引用]");
                } else {
                    Logger.w("unknown rich el type: %s", el.getType());
                    continue;
                }

                // Same relative cut as above: positions are absolute, so subtracting offset maps
                // them into the shrinking remaining text.
                int len = pos - offset;
                fragments.add(StringUtils.substring(text, 0, len));
                text = StringUtils.substringFrom(text, len);
                offset = pos;
            }

            StringBuilder sb = new StringBuilder(length2 + els.size() * 6);
            for (int i = 0, n = fragments.size(); i < n; ++i) {
                sb.append(fragments.get(i));
                sb.append(replacements.get(i));
            }
            sb.append(text); // remaining

            return sb.toString();
        } catch (Exception e) {
            Logger.e(e, "msg convert fail");
            return "";
        }
    }

    /**
     * Builds a plain display string from a ChatRecord whose elements come from toRichEl, which is
     * why the position is read from getType and the element kind from getText. A reply becomes a
     * bracket holding the element's file name and url, which toRichEl fills from the card's url
     * and content.
     */
    public static String buildDisplayText(ChatRecord r, boolean buildUpon) {
        List<MsgRichEl> els = r.getRichElements();
        String content = r.getContent(); // 模板串
        if (content == null) {
            content = "";
        }
        // An empty or missing element list returns the template, or an empty string, without
        // touching the static fields.
        if (els == null || els.isEmpty()) {
            return content;
        }

        List<String> replacements = new ArrayList<>();
        List<String> fragments = new ArrayList<>();

        int length2 = content.length();

        int offset = 0;
        for (MsgRichEl el : els) {
            int pos = el.getType(); // 在字符串中的位置
            String text = el.getText();
            if (text.equals("face")) {
                replacements.add("[表情]");
            } else if (text.equals("pic")) {
                replacements.add("[图片]");
            } else if (text.equals("voice")) {
                replacements.add("[语音]");
            } else if (text.equals("reply")) {
                MsgRichEl retry = el;
                replacements.add("【引用：" + retry.getFileName() + ", " + retry.getUrl() + "】");
            } else {
                Logger.w("unknown rich el type: %s", el.getText());
                continue;
            }

            // Positions here are absolute too; subtracting offset turns each into a cut length
            // within the remaining content.
            int len = pos - offset;
            fragments.add(StringUtils.substring(content, 0, len));
            content = StringUtils.substringFrom(content, len);
            offset = pos; // 随后各段的范围又改成从0开始了,而非offset
        }

        StringBuilder sb = new StringBuilder(length2 + els.size() * 6);
        for (int i = 0, n = fragments.size(); i < n; ++i) {
            sb.append(fragments.get(i));
            sb.append(replacements.get(i));
        }
        sb.append(content); // remaining
        String extra = sb.toString();

        // The result and its inputs are stored in the shared static fields before returning.
        formattedText = extra;
        rawContent = r.getContent();
        richEls = r.getRichElements();

        return formattedText;
    }

    /**
     * Copies a ContactCard into a MsgRichEl with shifted roles: rank goes into type, the card's
     * type into text, content into url, url into file name and alt text into thumbnail.
     * buildDisplayText reads these fields back under the same mapping. A null card gives null.
     */
    public static MsgRichEl toRichEl(ContactCard el) {
        if (el == null) {
            return null;
        }

        MsgRichEl rel = new MsgRichEl();
        rel.setType(el.getRank());
        rel.setText(el.getType());
        rel.setUrl(el.getContent());
        rel.setFileName(el.getUrl());
        rel.setThumbnail(el.getAltText());
        return rel;
    }

    /**
     * Maps each card through toRichEl in order, so a null card yields a null entry; a null list
     * gives null rather than an empty list.
     */
    public static List<MsgRichEl> toRichEls(List<ContactCard> items) {
        if (items == null) {
            return null;
        }

        List<MsgRichEl> rels = new ArrayList<>();
        for (ContactCard el : items) {
            MsgRichEl rel = toRichEl(el);
            rels.add(rel);
        }

        return rels;
    }

    /**
     * Works in two steps; the TaskRecord made by toLocalMessage is the only input buildChatRecord
     * sees.
     */
    public static ChatRecord toChatRecord(MessageEnvelope envl) {
        TaskRecord msg = toLocalMessage(envl);
        return buildChatRecord(msg);
    }

    /**
     * Lays out a TaskRecord as a ChatRecord: header fields are copied, a direction is chosen, and
     * the owner's group name is split into an ordered list of segments. Runs of text and faces
     * share one text segment, and each picture, voice, reply or file gets a segment of its own.
     */
    public static ChatRecord buildChatRecord(TaskRecord msg) {
        ChatRecord r = new ChatRecord();
        r.setSendTime(msg.getCreatedTime());

        int senderId = msg.getSenderId();
        r.setMsgType(senderId);
        r.setSubType(msg.getProgress());

        int subType = msg.getProgress();
        // Direction 3 for progress 2 takes precedence over the sender check; otherwise it is 1
        // when the sender id equals the stored own uid and 2 for anyone else.
        if (subType == 2) {
            r.setDirection(3);
        } else if (senderId == AppPrefs.getCcUid().intValue()) { // 自己发的消息
            r.setDirection(1);
        } else {
            r.setDirection(2);
        }

        r.setSerial(msg.getDueTime());
        r.setStatus(msg.getStatus());

        r.setSender(msg.getTmpId());

        List<TextSegment> segments = new ArrayList<>();
        r.setSegments(segments);

        ItemGroup localContent = msg.getOwner();
        // The raw template is kept unaltered; only the working copy below has carriage returns
        // turned into newlines.
        r.setContent(localContent.getGroupName()); // 模板串

        String text = localContent.getGroupName();
        if (text == null) {
            text = "";
        } else {
            text = text.replace('\r', '\n');
        }
        List<ContactCard> els = localContent.getItems();
        if (els == null || els.isEmpty()) {
            // Without elements the whole text becomes a single text segment, even when it is
            // empty.
            segments.add(TextSegment.fromText(text));
        } else {
            List<MsgRichEl> msgRichEls = toRichEls(localContent.getItems());
            r.setRichElements(msgRichEls);

            // Face icons are drawn square at 1.2 times the message text size; a size of 16 gives
            // (int) 19.2, that is 19.
            float textSize = AndroidUtils.getDimension2(R.dimen.size_msg_content);
            int height = (int) (textSize * 1.2f);

            // seqs holds the text cut before each element and icons the matching segment; they
            // keep the same length because both are added only for recognised types.
            List<CharSequence> seqs = new ArrayList<>(); // 与图片分隔开,共同融入segments
            List<TextSegment> icons = new ArrayList<>();
            int offset = 0;
            for (ContactCard el : els) {
                int pos = el.getRank();
                String content = el.getContent();
                String type = el.getType();
                if (type.equals("face")) {
                    TextSegment segment = new TextSegment();
                    segment.setKind(1);
                    String name = StringUtils.substringFrom(content, "/".length());
                    Drawable icon = AndroidUtils.getDrawable2(name);
                    if (icon != null) {
                        icon.setBounds(0, 0, height, height);
                    }
                    // The span covers the face name, so the name is drawn as the icon; when no
                    // drawable is found the span is not set and the bare name shows as text.
                    ImageSpan span = new ImageSpan(icon, name, ImageSpan.ALIGN_BASELINE);
                    SpannableString text2 = new SpannableString(name);
                    if (icon != null) {
                        text2.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    segment.setText(text2);
                    icons.add(segment);
                } else if (type.equals("pic")) {
                    TextSegment segment = new TextSegment();
                    segment.setKind(2);
                    segment.setText(content);
                    segment.setImageUrl(el.getUrl());
                    icons.add(segment);
                } else if (type.equals("voice")) {
                    TextSegment segment = new TextSegment();
                    segment.setKind(4);
                    segment.setText(content);
                    segment.setImageUrl(el.getUrl());
                    icons.add(segment);
                } else if (type.equals("reply")) {
                    TextSegment segment = new TextSegment();
                    segment.setKind(3);
                    segment.setText(content);
                    segment.setImageUrl(el.getUrl());
                    icons.add(segment);
                } else if (type.equals("file")) {
                    TextSegment segment = new TextSegment();
                    segment.setKind(5);
                    // a file's id (or local file: uri) and its name, as createFileView reads them
                    segment.setText(el.getUrl());
                    segment.setImageUrl(el.getFileName());
                    segment.setAltText(el.getAltText());
                    icons.add(segment);
                } else {
                    Logger.w("unknown rich el type: %s", el.getType());
                    continue;
                }

                // Same relative cut as the string formatters, with positions taken from getRank.
                int len = pos - offset;
                seqs.add(StringUtils.substring(text, 0, len));
                text = StringUtils.substringFrom(text, len);
                offset = pos; // 随后各段的范围又改成从0开始了,而非offset
            }

            // 文本与表情并入前一个文本段
            TextSegment previous = null;
            // Walks fragments and elements in order. Example: "hi", face, "yo", pic, then "z"
            // gives one text segment of "hi", the face and "yo", then the pic segment, then a new
            // text segment "z".
            for (int i = 0, n = icons.size(); i < n; ++i) {
                TextSegment newer = appendSegment(previous, seqs.get(i));
                if (newer != null) {
                    segments.add(newer);
                    previous = newer;
                }

                TextSegment current = icons.get(i);
                int kind = current.getKind();
                if (kind == 1) { // 表情是文本对象,图片对象需生成新纪录
                    newer = appendSegment(previous, current.getText());
                    if (newer != null) {
                        segments.add(newer);
                        previous = newer;
                    }
                } else {
                    // A media segment ends the text run, so the next text starts a fresh segment
                    // instead of merging across the media.
                    previous = null;
                    segments.add(current);
                }
            }
            // Text after the last recognised element joins the open text segment or starts a new
            // one.
            TextSegment newer2 = appendSegment(previous, text);
            if (newer2 != null) {
                segments.add(newer2);
            }
        }

        return r;
    }

    /**
     * Returns a new text segment only when there is no open one; otherwise it appends in place to
     * previous and returns null, so the caller does not add that segment twice. Empty text and a
     * lone "\r" or "\n" are dropped.
     */
    private static TextSegment appendSegment(TextSegment previous, CharSequence seq) {
        if (seq != null && seq.length() > 0 && !seq.equals("\r") && !seq
                .equals("\n")) {
            if (previous == null) {
                return TextSegment.fromText(seq);
            } else {
                previous.setText(concatSpannable(previous.getText(), seq));
            }
        }
        return null;
    }

    /**
     * Reuses first when it is already a SpannableStringBuilder, appending to it in place;
     * otherwise it copies first into a new builder so that face spans survive the join.
     */
    private static CharSequence concatSpannable(CharSequence first, CharSequence second) {
        SpannableStringBuilder builder = null;
        if (first instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) first;
        } else {
            builder = new SpannableStringBuilder(first);
        }
        builder.append(second);
        return builder;
    }

    /**
     * Copies an envelope into a TaskRecord whose owner ItemGroup carries the content as group name
     * and one ContactCard per element. The element's getX goes into the card's url and getM into
     * its file name.
     */
    public static TaskRecord toLocalMessage(MessageEnvelope envl) {
        RichContent msg = envl.getMsg();
        List<RichElement> els = msg.getRichEls();
        io.realm.RealmList<ContactCard> items = null;
        // A null element list leaves items null, which buildChatRecord and toHtmlWithStatus treat
        // like an empty one.
        if (els != null) {
            items = new io.realm.RealmList<>();

            for (RichElement el: els) {
                ContactCard item = new ContactCard();
                item.setPos(el.getPos());
                item.setType(el.getType());
                item.setContent(el.getContent());
                item.setUrl(el.getX());
                item.setFileName(el.getM());
                items.add(item);
            }
        }

        ItemGroup localContent = new ItemGroup();
        localContent.setGroupName(msg.getContent());
        localContent.setItems(items);

        Integer priority = envl.getSender();
        TaskRecord r = new TaskRecord();
        r.setId(envl.getId());
        r.setChatType(envl.getType());
        r.setMsgType(envl.getMType());
        // A missing sender becomes 0.
        r.setPriority(priority == null ? 0 : priority.intValue());
        r.setTs(envl.getTs());
        r.setOwner(localContent);
        return r;
    }

    /**
     * Ordered Monday first, matching Joda's day-of-week numbers 1 to 7, hence the minus one on
     * lookup.
     */
    private final static String[] WEEKDAY_NAMES = {
            "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"
    };

    /**
     * Chooses a label by how far the send time lies before the last millisecond of today, so
     * anything sent today falls under 24 hours. Sent at 10:00 today gives about 14 hours and
     * HH:mm; 10:00 yesterday gives about 38 hours and the yesterday label; 10:00 two days ago
     * gives about 62 hours and a weekday name. Over seven days gives yyyy/MM/dd, and a future time
     * gives a negative duration and HH:mm.
     */
    public static String formatRelativeTime(long sentTime) {
        DateTime sent = new DateTime(sentTime);
        long endOfToday = DateTime.now().millisOfDay().withMaximumValue().getMillis();
        long duration = endOfToday - sentTime;
        String relativeTime;
        if (duration > 1000L * 60 * 60 * 24 * 7) { // 七天以前:日期
            relativeTime = sent.toString("yyyy/MM/dd");
        } else if (duration > 1000L * 60 * 60 * 24 * 2) {
            relativeTime = WEEKDAY_NAMES[sent.getDayOfWeek() - 1];
        } else if (duration > 1000L * 60 * 60 * 24) {
            relativeTime = "昨天";
        } else { // 当日时间
            relativeTime = sent.toString("HH:mm");
        }
        return relativeTime;
    }

    /**
     * Uses the same buckets as formatRelativeTime, but the HH:mm time is always kept and the date,
     * weekday or yesterday label is put in front of it with a space.
     */
    public static String formatRelativeDateTime(long sentTime) {
        DateTime sent = new DateTime(sentTime);
        String relativeTime = sent.toString("HH:mm");
        long duration = DateTime.now().millisOfDay().withMaximumValue().getMillis() - sentTime;
        if (duration > 1000L * 60 * 60 * 24 * 7) { // 七天以前:日期
            relativeTime = sent.toString("yyyy/MM/dd") + " " + relativeTime;
        } else if (duration > 1000L * 60 * 60 * 24 * 2) {
            relativeTime = WEEKDAY_NAMES[sent.getDayOfWeek() - 1] + " " + relativeTime;
        } else if (duration > 1000L * 60 * 60 * 24) {
            relativeTime = "昨天" + " " + relativeTime;
        } // 当日时间
        return relativeTime;
    }
}
