ru:Русский
en:English
