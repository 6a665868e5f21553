CREATE TABLE ghorar_db (_id INTEGER PRIMARY KEY, parentbab_id TEXT, babname_ar TEXT, babname_fa TEXT, babcont_nom TEXT, artext TEXT, fatext TEXT, faves TEXT);
INSERT INTO ghorar_db (_id, parentbab_id, babname_ar, babname_fa, artext, fatext, faves) VALUES
 (1,'0','العلم','دانش','nothing','nothing','0'), (2,'0','العقل','خرد','nothing','nothing','0'), (3,'0','الحلم','بردباری','nothing','nothing','0'),
 (4,'0','الصدق','راستی','nothing','nothing','0'), (5,'0','التقوى','پرهیزگاری','nothing','nothing','0'), (6,'0','الدنيا','دنیا','nothing','nothing','0'),
 (7,'0','الآخرة','آخرت','nothing','nothing','0'), (8,'0','الأدب','ادب','nothing','nothing','0');
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 11561)
INSERT INTO ghorar_db (_id, parentbab_id, artext, fatext, faves)
 SELECT i, CAST(CASE WHEN i = 0 THEN 1 ELSE 1 + min(7, (i - 9) / 1444) END AS TEXT),
  'قال: هذا نص الحديث ' || i, 'گفت: این متن حدیث ' || i || ' است', '0' FROM n WHERE i = 0 OR i > 8;
UPDATE ghorar_db SET artext = artext || ' والصبر مفتاح الفرج', fatext = fatext || '، و شکیبایی کلید گشایش است' WHERE _id IN (10, 11, 1500, 3000);
UPDATE ghorar_db SET artext = artext || ' والعلم النور', fatext = fatext || '، و دانش روشنایی است' WHERE _id IN (20, 5000);
UPDATE ghorar_db SET babcont_nom = (SELECT count(*) FROM ghorar_db v WHERE v.parentbab_id = CAST(ghorar_db._id AS TEXT)) WHERE parentbab_id = '0';
