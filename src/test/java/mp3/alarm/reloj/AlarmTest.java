/*
 * Drive the alarms through the alarm icon: openSlot clicks the icon, then one of three slot
 * buttons, and takes the latest dialog shown as that slot's settings. Each test seeds or reads
 * shared preferences under keys ending in the slot number (time, days, mp3, volumen, onoff), acts
 * through the views, and checks the stored values, the alarms on the shadowed AlarmManager and the
 * activity's MediaPlayer. Helpers turn a scheduled alarm into a local time and into the class name
 * its broadcast targets, which tells the slots apart.
 */
package mp3.alarm.reloj;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarms: slots, time, days, mp3, volume, the switch and the ringing, from the alarm icon.
 */
public class AlarmTest extends AppTestBase
{
    private DialogSet openSlot(int slot)
    {
        click(activity.buttonAlarm);
        // Any value other than 1 or 2 opens the third slot.
        click(dialog().findViewById(slot == 1 ? R.id.bSetAlarm1 : slot == 2 ? R.id.bSetAlarm2 : R.id.bSetAlarm3));
        return (DialogSet) dialog();
    }

    private ShadowAlarmManager alarms()
    {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private int musicVolume()
    {
        return ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The app's weekday number (Monday 0 .. Sunday 6) of a date. */
    private static char day(LocalDate date)
    {
        // DayOfWeek numbers Monday 1 to Sunday 7, so a Wednesday, value 3, becomes '0' + 2, the
        // char '2'.
        return (char) ('0' + date.getDayOfWeek().getValue() - 1);
    }

    private static LocalDateTime trigger(ShadowAlarmManager.ScheduledAlarm alarm)
    {
        // Read in the system default zone, the same zone LocalDate.now() uses here, so dates and
        // hours compare directly with the seeded ones.
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()), ZoneId.systemDefault());
    }

    private String receiverOf(ShadowAlarmManager.ScheduledAlarm alarm)
    {
        // The tests expect AlarmReceiver1 for slot 1 and AlarmReceiver2 for slot 2, so this class
        // name tells which slot set the alarm.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void eachSlotButtonOpensTheAlarmDialogTitledForItsSlot()
    {
        for (int slot = 1; slot <= 3; slot++)
        {
            DialogSet set = openSlot(slot);
            // tempIdAlarm records which slot the dialog is editing.
            assertEquals(slot, activity.tempIdAlarm);
            assertEquals("ALARM " + slot, ((TextView) set.findViewById(R.id.nameAlarm)).getText().toString());
            set.dismiss();
        }
    }

    @Test
    public void plusAndMinusSetTheTimeWithinBoundsStoreItAndRepeatWhileHeld()
    {
        // Starts at the upper corner: hour 23 is already at its cap and minute 58 is one step
        // short of it.
        prefs.edit().putString("time2", "23:58").commit();
        DialogSet set = openSlot(2);
        LinearLayout hours = set.findViewById(R.id.llButtonsHours);
        LinearLayout minutes = set.findViewById(R.id.llButtonsMinutes);
        assertEquals(23, set.twoDigHora.getValue());
        assertEquals(58, set.twoDigMinutos.getValue());

        // Child 0 of each button row is plus and child 1 is minus.
        click(hours.getChildAt(0));
        assertEquals("hours stop at 23", 23, set.twoDigHora.getValue());
        assertEquals("23:58", prefs.getString("time2", ""));
        click(hours.getChildAt(1));
        // From 58 the first plus reaches 59 and the second is held there, so with the hour minus
        // the stored text becomes 22:59.
        click(minutes.getChildAt(0));
        click(minutes.getChildAt(0));
        assertEquals("22:59", prefs.getString("time2", ""));

        View minus = minutes.getChildAt(1);
        // Only touch events start the auto-repeat; one second of looper time holds minus through
        // the 400 ms pause and several 100 ms repeats, and the bound 59 - 5 asks for at least five
        // steps.
        touch(minus, MotionEvent.ACTION_DOWN, 1, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(minus, MotionEvent.ACTION_UP, 1, 1);
        int afterHold = set.twoDigMinutos.getValue();
        assertTrue("held minus repeats, got " + afterHold, afterHold <= 59 - 5);
        // Another second after release must change nothing, proving the repeat was removed on the
        // up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("released, it stops", afterHold, set.twoDigMinutos.getValue());
        assertEquals("22:" + afterHold, prefs.getString("time2", ""));

        set.dismiss();
        // Unpadded text such as 7:5 must still open as hour 7 and minute 5.
        prefs.edit().putString("time2", "7:5").commit();
        set = openSlot(2);
        assertEquals(7, set.twoDigHora.getValue());
        assertEquals(5, set.twoDigMinutos.getValue());
        set.dismiss();
        set = openSlot(3);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Slot 3 has no stored time, so the dialog opens on the current hour.
        assertEquals("no time stored: the current one", now.get(java.util.Calendar.HOUR_OF_DAY), set.twoDigHora.getValue());
        // Sixty minus clicks reach 0 from any start minute, and the value must stay at 0.
        for (int i = 0; i < 60; i++)
            click(((LinearLayout) set.findViewById(R.id.llButtonsMinutes)).getChildAt(1));
        assertEquals("minutes stop at 0", 0, set.twoDigMinutos.getValue());
    }

    @Test
    public void tickedDaysAreStoredAndTickedAgainOnReopening()
    {
        DialogSet set = openSlot(1);
        click(set.findViewById(R.id.cbMonday));
        click(set.findViewById(R.id.cbSunday));
        click(set.findViewById(R.id.cbWednesday));
        // Digits are stored in ascending order whatever the click order: Monday, Sunday, then
        // Wednesday give 026.
        assertEquals("026", prefs.getString("days1", ""));
        set.dismiss();

        set = openSlot(1);
        // Listed Monday to Sunday so that index i matches weekday digit i; only 0, 2 and 6 should
        // come back ticked.
        int[] boxes = {R.id.cbMonday, R.id.cbTuesday, R.id.cbWednesday, R.id.cbThursday, R.id.cbFriday, R.id.cbSaturday, R.id.cbSunday};
        for (int i = 0; i < 7; i++)
            assertEquals("box " + i, i == 0 || i == 2 || i == 6, ((CheckBox) set.findViewById(boxes[i])).isChecked());
    }

    @Test
    public void folderButtonAsksForReadPermissionAndPickerStoresTheChosenMp3() throws Exception
    {
        DialogSet set = openSlot(3);
        click(set.findViewById(R.id.bFiles));
        // The first click on the folder button only asks for read access.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered straight to the activity's result handler; the test expects
        // this toast text and the slot dialog still on top.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("SVG couldn't be exported", toast());
        assertSame("refused: no picker", set, dialog());

        // A folder, an mp3 and a text file in Downloads: the picker must list the folder, the mp3
        // and the parent entry, and leave out the text file.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "music").mkdirs());
        assertTrue(new File(downloads, "song.mp3").createNewFile());
        assertTrue(new File(downloads, "notes.txt").createNewFile());
        // With the permission already granted, the next click opens the picker at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(set.findViewById(R.id.bFiles));
        DialogFilePicker picker = (DialogFilePicker) dialog();
        LinearLayout rows = picker.findViewById(R.id.filepicker);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        assertEquals(Set.of("..", "music", "song.mp3"), names);

        TextView path = picker.findViewById(R.id.txtpath);
        // Row 0 is the parent entry, which moves the path up one folder; the downloads button then
        // jumps back.
        click(rows.getChildAt(0));
        assertEquals(downloads.getParent(), path.getText().toString());
        click(picker.findViewById(R.id.bdownloads));
        assertEquals(downloads.getAbsolutePath(), path.getText().toString());

        // The row, not its name view, takes the click, so the parent of the matching text is
        // clicked.
        click((View) findText(rows, "song.mp3").getParent());
        // The chosen path is stored under mp3 plus the slot number, and a new slot dialog replaces
        // the old one and shows the file name.
        assertEquals(downloads.getAbsolutePath() + "/song.mp3", prefs.getString("mp33", ""));
        DialogSet reopened = (DialogSet) dialog();
        assertTrue(reopened.isShowing());
        assertFalse(set.isShowing());
        assertEquals("song.mp3", ((TextView) reopened.findViewById(R.id.tvMP3)).getText().toString());
    }

    @Test
    public void volumeBarStoresTheVolumeFromOne()
    {
        SeekBar bar = openSlot(1).findViewById(R.id.volumeBar);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The bar runs from 0 to the stream maximum minus 1 and stores progress plus 1, so
        // progress 0 stores 1 and progress 3 stores 4.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1, bar.getMax());
        bar.setProgress(0);
        assertEquals(1, prefs.getInt("volumen1", -1));
        bar.setProgress(3);
        assertEquals(4, prefs.getInt("volumen1", -1));
    }

    @Test
    public void switchIsRefusedWithoutDaysOrMp3AndElseSchedulesTheNearestChosenDay() throws Exception
    {
        LocalDate today = LocalDate.now();
        prefs.edit().putString("time2", "12:30").commit();
        DialogSet set = openSlot(2);
        Switch onOff = set.findViewById(R.id.sOnOff);
        // With no days stored, the switch is refused with a toast and turned back off.
        onOff.setChecked(true);
        assertEquals("You must select at least one day of the week", toast());
        assertFalse(onOff.isChecked());
        assertFalse(prefs.getBoolean("onoff2", false));

        // Days are yesterday and two days ahead; yesterday's weekday next comes six days on, so
        // two days ahead is the nearest.
        prefs.edit().putString("days2", "" + day(today.minusDays(1)) + day(today.plusDays(2))).commit();
        onOff.setChecked(true);
        assertEquals("You must select a mp3 file", toast());
        assertFalse(onOff.isChecked());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Scheduling only needs a path to be stored; this one is never opened here.
        prefs.edit().putString("mp32", "/sdcard/a.mp3").commit();
        onOff.setChecked(true);
        assertTrue(prefs.getBoolean("onoff2", false));
        // bOn is a private field of the alarm icon, read by reflection; it follows the slot's
        // switch.
        assertTrue((Boolean) field(activity.buttonAlarm, "bOn"));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(AlarmReceiver2.class.getName(), receiverOf(scheduled.get(0)));
        LocalDateTime at = trigger(scheduled.get(0));
        // Expected at 12:30 local time on the date two days ahead.
        assertEquals(today.plusDays(2), at.toLocalDate());
        assertEquals(12, at.getHour());
        assertEquals(30, at.getMinute());

        // Turning the switch off clears the stored flag, the icon's field and the scheduled alarm.
        onOff.setChecked(false);
        assertFalse(prefs.getBoolean("onoff2", true));
        assertFalse((Boolean) field(activity.buttonAlarm, "bOn"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPlaysItsMp3InALoopAtItsVolumeUntilTheClockIsTouched() throws Exception
    {
        String mp3 = "/sdcard/Music/wake.mp3";
        // Registers this path with ShadowMediaPlayer as a 60-second track so it can be prepared;
        // the last test shows an unregistered path does not play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(mp3)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // All seven day digits, so the alarm is set for the next 6:15 whatever day the test runs.
        prefs.edit().putString("time1", "6:15").putString("days1", "0123456").putString("mp31", mp3).putInt("volumen1", 9).commit();
        DialogSet set = openSlot(1);
        ((Switch) set.findViewById(R.id.sOnOff)).setChecked(true);
        set.dismiss();
        int volumeBefore = musicVolume();

        // Sending the scheduled PendingIntent fires the broadcast; idle() then runs it and the
        // activity's response on the main looper.
        alarms().getNextScheduledAlarm().operation.send();
        idle();
        assertNotNull("the broadcast reached GameActivity", activity.mpAlarm);
        assertTrue(activity.mpAlarm.isPlaying());
        assertTrue(activity.mpAlarm.isLooping());
        assertEquals(DataSource.toDataSource(activity, Uri.parse(mp3)), shadowOf(activity.mpAlarm).getDataSource());
        // The slot's volume of 9 is applied to the music stream while it rings.
        assertEquals(9, musicVolume());
        // After firing, exactly one alarm is scheduled again.
        assertEquals("set again for its next day", 1, alarms().getScheduledAlarms().size());

        // A touch on the clock stops the ringing, sets the player to null and puts the stream
        // volume back.
        touch(activity.vj, MotionEvent.ACTION_DOWN, 500, 500);
        assertNull(activity.mpAlarm);
        assertEquals(volumeBefore, musicVolume());
    }

    @Test
    public void programAlarmManagerPicksTheNearestDayMovesPastTimesAWeekOnAndSkipsASlotWithNoTime()
    {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        // Slot 1 lists days 3, 1 and 5 ahead, out of order, so the nearest must be found: tomorrow
        // at 9:00. Slot 2 is today at 0:00, already past, so a week on. Slot 3 has no time.
        prefs.edit()
                .putBoolean("onoff1", true).putString("days1", "" + day(today.plusDays(3)) + day(today.plusDays(1)) + day(today.plusDays(5)))
                .putString("time1", "9:00").putString("mp31", "/a.mp3")
                .putBoolean("onoff2", true).putString("days2", "" + day(today)).putString("time2", "0:00").putString("mp32", "/b.mp3")
                .putBoolean("onoff3", true).putString("days3", "" + day(today)).putString("mp33", "/c.mp3")
                .commit();
        activity.programAlarmManager();

        List<String> receivers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
        {
            receivers.add(receiverOf(alarm));
            LocalDateTime at = trigger(alarm);
            // Only receivers 1 and 2 can appear here, since slot 3 is skipped.
            if (receiverOf(alarm).equals(AlarmReceiver1.class.getName()))
                assertEquals(today.plusDays(1).atTime(9, 0), at.withSecond(0).withNano(0));
            else
                assertEquals("today's midnight is past", today.plusDays(7).atStartOfDay(), at.withSecond(0).withNano(0));
        }
        assertEquals(2, receivers.size());
        assertTrue(receivers.contains(AlarmReceiver2.class.getName()));

        // Without its time, slot 1 is dropped on the next pass, and the count of one shows the
        // pass replaces what was scheduled rather than adding to it.
        prefs.edit().remove("time1").commit();
        activity.programAlarmManager();
        assertEquals("slot 1 has no time; slot 2 is still set", 1, alarms().getScheduledAlarms().size());
        assertEquals(AlarmReceiver2.class.getName(), receiverOf(alarms().getScheduledAlarms().get(0)));
    }

    @Test
    public void updateIgnoresAlarmsWhileOneRingsAndAlarmsWithoutAPlayableMp3()
    {
        String mp3 = "/sdcard/one.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(mp3)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        int volumeBefore = musicVolume();
        // Notifies the observer directly, as a fired alarm would, for slot 2, which has no mp3
        // stored.
        BroadcastObserver.getInstance().change(2);
        assertNull("no mp3 for alarm 2", activity.mpAlarm);
        assertEquals(volumeBefore, musicVolume());

        // A path with no registered media fails to open, and the raised volume must not be
        // applied.
        prefs.edit().putString("mp32", "/sdcard/deleted.mp3").putInt("volumen2", volumeBefore + 1).commit();
        BroadcastObserver.getInstance().change(2);
        assertNull("an mp3 that won't open plays nothing", activity.mpAlarm);
        assertEquals(volumeBefore, musicVolume());

        // Slot 1 rings first; a notification for slot 3 while it rings must keep the same player
        // and leave the volume unchanged.
        prefs.edit().putString("mp31", mp3).putString("mp33", mp3).putInt("volumen3", 2).commit();
        BroadcastObserver.getInstance().change(1);
        android.media.MediaPlayer ringing = activity.mpAlarm;
        int volume = musicVolume();
        BroadcastObserver.getInstance().change(3);
        assertSame(ringing, activity.mpAlarm);
        assertEquals(volume, musicVolume());
    }
}
